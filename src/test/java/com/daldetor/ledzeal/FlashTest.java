package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.ui.activity.CloudActivity;
import com.daldetor.ledzeal.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

	@Test
	public void lightningSlotsAreKeptAndSentEnabledFirst() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A)) {
			Activity main = AppRun.mainMenuFor(AppRun.launchAndSearch(), AppRun.LAMP_A);
			Activity flash = AppRun.click(main, R.id.tv_flash);

			flash.findViewById(R.id.iv_state_3).performClick();
			assertEquals(R.drawable.on, AppRun.image(flash, R.id.iv_state_3));
			flash.findViewById(R.id.tv_time_3).performClick();
			// 11:00 is rejected because it is not later than the slot before, so the time has to
			// be picked again.
			AppRun.pickTime(11, 0);
			assertEquals("Time must be greater than the previous", ShadowToast.getTextOfLatestToast());
			flash.findViewById(R.id.tv_time_3).performClick();
			AppRun.pickTime(21, 5);
			EditText count = (EditText) flash.findViewById(R.id.et_count_3);
			count.setText("3");
			// 150 must not take the place of 3: both the preference below and the reopened screen
			// still hold 3.
			count.setText("150");
			// A slot is stored as enabled-time-count under the key flash-<slot>.
			assertEquals("true-21:05-3", SPUtil.getString(flash, "flash-3", null));

			AppRun.clickText(flash, "Send");
			int[] frame = a.frameAfter(0);
			AppRun.assertBytes(frame, 0, 0x7e, 0x7e, 0x06, 0x1c);
			AppRun.assertLightId(frame, AppRun.ID_A);
			// After the 14 bytes of header and light id, the enabled slot starts: 21:05 as 0x15
			// 0x05, then the count 3 as 0x03.
			AppRun.assertBytes(frame, 14, 0x15, 0x05, 0x03, 0xff, 0xff, 0x00);
			assertEquals(28, frame.length);
			assertTrue(AppRun.next(flash) instanceof CloudActivity);

			// Reopening from the menu builds a fresh screen, so these values can only come from
			// storage.
			flash = AppRun.click(main, R.id.tv_flash);
			assertEquals("21:05", AppRun.text(flash, R.id.tv_time_3));
			assertEquals("3", AppRun.text(flash, R.id.et_count_3));
		}
	}
}
