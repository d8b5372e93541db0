/*
 * Checks the two-press exit from the search screen. The first back key only shows a toast and
 * leaves the screen open. A second back key, sent with no wait between, finishes the search screen
 * and also the settings screen opened from it.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Test
	public void aSecondBackWithinTwoSecondsFinishesEveryScreen() throws Exception {
		Activity search = AppRun.launch();
		Activity settings = AppRun.click(search, R.id.btn_right);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		search.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AppRun.idle();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());

		search.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(search.isFinishing());
		// The settings screen finishing shows that the exit reaches screens other than the one
		// that got the key.
		assertTrue(settings.isFinishing());
	}
}
