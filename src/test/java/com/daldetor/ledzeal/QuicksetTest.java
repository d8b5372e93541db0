package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;

import com.daldetor.ledzeal.AppRun.Lamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuicksetTest {

	@Test
	public void barsSendTheFourChannelsToTheLamps() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A); Lamp b = new Lamp(AppRun.LAMP_B, AppRun.ID_B)) {
			Activity search = AppRun.launchAndSearch();

			// one lamp, entered by its row
			Activity quickset = AppRun.click(AppRun.mainMenuFor(search, AppRun.LAMP_A), R.id.tv_quick_set);
			// Channels sit 24 bytes apart from offset 16: ch1 at 16, ch2 at 40, ch3 at 64, ch4 at
			// 88.
			bar(quickset, R.id.sb_ch1).setProgress(40);
			a.frameAfter(0);
			// Sleeping past the 400 ms window lets the next change go out at once as frame 1
			// instead of being held.
			Thread.sleep(450);
			bar(quickset, R.id.sb_ch3).setProgress(100);
			int[] frame = a.frameAfter(1);
			AppRun.assertBytes(frame, 0, 0x7e, 0x7e, 0x04, 0x70);
			AppRun.assertLightId(frame, AppRun.ID_A);
			// 40 is sent as 0x28, ch2 was never moved so it stays 0x00, and ch3's 100 is 0x64.
			AppRun.assertBytes(frame, 16, 0x28);
			AppRun.assertBytes(frame, 40, 0x00);
			AppRun.assertBytes(frame, 64, 0x64);
			assertEquals(112, frame.length);
			AppRun.waitFor(() -> "Send successfully".equals(ShadowToast.getTextOfLatestToast()), 2000);
			assertEquals(2, ShadowToast.shownToastCount());
			assertEquals(2, a.frames.size());
			// Only lamp A was opened from its row, so lamp B has received nothing.
			assertEquals(0, b.frames.size());

			// every checked lamp, after OK
			search.findViewById(R.id.check_all).performClick();
			AppRun.clickText(search, "OK");
			quickset = AppRun.click(AppRun.next(search), R.id.tv_quick_set);
			bar(quickset, R.id.sb_ch2).setProgress(10);
			// Lamp A's third frame and lamp B's first carry the same ch2 value, 10 as 0x0a.
			AppRun.assertBytes(a.frameAfter(2), 40, 0x0a);
			frame = b.frameAfter(0);
			AppRun.assertLightId(frame, AppRun.ID_B);
			AppRun.assertBytes(frame, 40, 0x0a);

			// + and - stop at 100 and 0; the All bar moves every channel
			bar(quickset, R.id.sb_ch3).setProgress(100);
			quickset.findViewById(R.id.iv_ch3_add).performClick();
			assertEquals(100, bar(quickset, R.id.sb_ch3).getProgress());
			quickset.findViewById(R.id.iv_ch1_minus).performClick();
			assertEquals(0, bar(quickset, R.id.sb_ch1).getProgress());
			bar(quickset, R.id.sb_all).setProgress(70);
			assertEquals(70, bar(quickset, R.id.sb_ch4).getProgress());
			assertEquals("70%", AppRun.text(quickset, R.id.tv_ch1_value));

			// a change inside the 400 ms window goes out when the window ends
			Thread.sleep(450);
			int sent = a.frames.size();
			// The first + after the quiet wait goes out at once; the second + falls inside the
			// window and is held.
			quickset.findViewById(R.id.iv_ch2_add).performClick();
			a.frameAfter(sent);
			quickset.findViewById(R.id.iv_ch2_add).performClick();
			// 70 from the All bar plus two steps gives 72, sent as 0x48.
			AppRun.assertBytes(windowEnds(a), 40, 0x48);
			bar(quickset, R.id.sb_ch4).setProgress(20);
			AppRun.assertBytes(windowEnds(a), 88, 0x14);
		}
	}

	/** Lets the throttle window pass on the main looper; the lamp's newest frame after it. */
	static int[] windowEnds(Lamp lamp) {
		// The count is taken before idling, so only a frame sent by the held-back change can
		// satisfy frameAfter.
		int count = lamp.frames.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return lamp.frameAfter(count);
	}

	static SeekBar bar(Activity quickset, int id) {
		return (SeekBar) quickset.findViewById(id);
	}
}
