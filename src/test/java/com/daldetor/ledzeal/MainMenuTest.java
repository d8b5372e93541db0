/*
 * Opens the main menu for one found lamp and checks that each menu entry starts the matching
 * screen. It also checks that the left button closes the menu.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.ui.activity.CloudActivity;
import com.daldetor.ledzeal.ui.activity.FlashActivity;
import com.daldetor.ledzeal.ui.activity.ProgramActivity;
import com.daldetor.ledzeal.ui.activity.QuicksetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void theMenuOpensEachScreen() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A)) {
			Activity main = AppRun.mainMenuFor(AppRun.launchAndSearch(), AppRun.LAMP_A);
			// assertSame checks identity: the menu shows the very drawable object held in
			// LedApplication.drawable, not a copy of the same image.
			assertSame(LedApplication.drawable, main.findViewById(R.id.container).getBackground());
			assertTrue(AppRun.click(main, R.id.tv_quick_set) instanceof QuicksetActivity);
			assertTrue(AppRun.click(main, R.id.tv_program) instanceof ProgramActivity);
			assertTrue(AppRun.click(main, R.id.tv_clouds) instanceof CloudActivity);
			assertTrue(AppRun.click(main, R.id.tv_flash) instanceof FlashActivity);
			// The menu itself must close, not just lose focus to another screen.
			main.findViewById(R.id.btn_left).performClick();
			assertTrue(main.isFinishing());
		}
	}
}
