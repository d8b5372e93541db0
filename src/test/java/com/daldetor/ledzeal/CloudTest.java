/*
 * Runs the cloud screen against one lamp. It enables slot 1 and sets its time, last and level, and
 * checks the rules that reject a slot time after the next slot's and a level outside 1 to 9.
 * Sending must put the enabled slot first in the frame, after which the screen reopens itself
 * showing the saved values.
 */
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
public class CloudTest {

	@Test
	public void cloudSlotsAreKeptAndSentEnabledFirst() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A)) {
			Activity main = AppRun.mainMenuFor(AppRun.launchAndSearch(), AppRun.LAMP_A);
			Activity cloud = AppRun.click(main, R.id.tv_clouds);
			assertEquals("06:00", AppRun.text(cloud, R.id.tv_time_1));
			assertEquals(R.drawable.off, AppRun.image(cloud, R.id.iv_state_1));

			cloud.findViewById(R.id.iv_state_1).performClick();
			assertEquals(R.drawable.on, AppRun.image(cloud, R.id.iv_state_1));
			cloud.findViewById(R.id.tv_time_1).performClick();
			AppRun.pickTime(6, 30);
			cloud.findViewById(R.id.tv_time_0).performClick();
			AppRun.pickTime(7, 0);
			// Slot 0 may not be later than slot 1. 07:00 follows 06:30, so slot 0 keeps 00:00.
			assertEquals("Time must be smaller than the after", ShadowToast.getTextOfLatestToast());
			assertEquals("00:00", AppRun.text(cloud, R.id.tv_time_0));
			((EditText) cloud.findViewById(R.id.et_last_1)).setText("20");
			((EditText) cloud.findViewById(R.id.et_level_1)).setText("7");
			((EditText) cloud.findViewById(R.id.et_level_1)).setText("12");
			// Level 12 is out of range, so only the earlier 7 is kept, as the stored string shows.
			assertEquals("between(1 - 9)", ShadowToast.getTextOfLatestToast());
			assertEquals("true-06:30-20-7", SPUtil.getString(cloud, "cloud-1", null));

			AppRun.clickText(cloud, "Send");
			int[] frame = a.frameAfter(0);
			// The frame opens with four header bytes and then the ten-byte light id.
			AppRun.assertBytes(frame, 0, 0x7e, 0x7e, 0x05, 0x1c);
			AppRun.assertLightId(frame, AppRun.ID_A);
			// The enabled slot comes first: 0x06 0x1e is 06:30, 0x14 is last 20, and 0x07 is level
			// 7.
			AppRun.assertBytes(frame, 14, 0x06, 0x1e, 0x14, 0x07, 0xff, 0xff, 0x00, 0x01, 0xff, 0xff, 0x00, 0x08);
			// 28 bytes: 4 of header, 10 of id, and 14 after them.
			assertEquals(28, frame.length);
			AppRun.waitFor(() -> "Send successfully".equals(ShadowToast.getTextOfLatestToast()), 2000);

			// After sending, the screen finishes and starts a fresh CloudActivity, which must show
			// the values saved before.
			assertTrue(cloud.isFinishing());
			Activity again = AppRun.next(cloud);
			assertTrue(again instanceof CloudActivity);
			assertEquals("06:30", AppRun.text(again, R.id.tv_time_1));
			assertEquals("20", AppRun.text(again, R.id.et_last_1));
			assertEquals("7", AppRun.text(again, R.id.et_level_1));
			assertEquals(R.drawable.on, AppRun.image(again, R.id.iv_state_1));
		}
	}
}
