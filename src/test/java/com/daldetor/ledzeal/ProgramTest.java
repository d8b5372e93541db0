package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.dao.LampDao;
import com.daldetor.ledzeal.dao.ModeDao;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

	@Test
	public void anEditedProgramIsSentAndSavedUnderANewName() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A)) {
			Activity main = AppRun.mainMenuFor(AppRun.launchAndSearch(), AppRun.LAMP_A);
			Activity program = AppRun.click(main, R.id.tv_program);
			assertEquals("Sunny", AppRun.text(program, R.id.title));
			assertTrue(((LinearLayout) program.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
			// The time and brightness rows stay hidden until a channel is chosen.
			assertEquals(View.GONE, program.findViewById(R.id.layout_time_bright).getVisibility());

			program.findViewById(R.id.tv_ch_2).performClick();
			AppRun.idle();
			assertEquals(View.VISIBLE, program.findViewById(R.id.layout_time_bright).getVisibility());
			assertEquals("12:00", AppRun.text(program, R.id.tv_time_3));
			EditText bright = (EditText) program.findViewById(R.id.et_bright_3);
			assertEquals("100", bright.getText().toString());
			bright.setText("150");
			// 150 is outside 0 to 100, so the field shows a toast and the later 55 is the value
			// that counts.
			assertEquals("between(0 - 100)", ShadowToast.getTextOfLatestToast());
			bright.setText("55");

			program.findViewById(R.id.tv_time_3).performClick();
			// 5:00 is not later than point 2, and 15:00 below is not earlier than point 4, so both
			// picks are refused and 12:00 stays.
			AppRun.pickTime(5, 0);
			assertEquals("Time must be greater than the previous", ShadowToast.getTextOfLatestToast());
			program.findViewById(R.id.tv_time_3).performClick();
			AppRun.pickTime(15, 0);
			assertEquals("Time must be smaller than the after", ShadowToast.getTextOfLatestToast());
			assertEquals("12:00", AppRun.text(program, R.id.tv_time_3));
			program.findViewById(R.id.tv_time_3).performClick();
			AppRun.pickTime(11, 30);
			assertEquals("11:30", AppRun.text(program, R.id.tv_time_3));

			program.findViewById(R.id.btn_send).performClick();
			int[] frame = a.frameAfter(0);
			// In the frame each point takes three bytes, hour, minute and brightness, so the + 9
			// below skips channel 2's points 0 to 2 and lands on point 3, sent as 11, 30, 55.
			AppRun.assertLightId(frame, AppRun.ID_A);
			// CH2 starts after the header, the light id and CH1's eight points
			AppRun.assertBytes(frame, 14 + 24 + 9, 11, 30, 55);
			assertEquals(112, frame.length);

			AppRun.answerInput("Evening");
			assertEquals(55, ModeDao.getInstance().getByName("Evening").getCh2().get(3).getBright());
			// The edit went into the new Evening mode only; Sunny's point 3 still holds its old
			// 100.
			assertEquals(100, ModeDao.getInstance().getByName("Sunny").getCh2().get(3).getBright());
			// The lamp's record switches to the new mode name, so the next program screen opens on
			// Evening.
			assertEquals("Evening", LampDao.getInstance().getByIp(AppRun.LAMP_A).getModename());
			AppRun.waitFor(() -> "Send successfully".equals(ShadowToast.getTextOfLatestToast()), 2000);

			// the lamp's program is now Evening, and the mode list holds it
			Activity again = AppRun.click(main, R.id.tv_program);
			assertEquals("Evening", AppRun.text(again, R.id.title));
			assertEquals("[Sunny, Cloudy, Rainy, Evening]",
					ModeSelectTest.names(AppRun.click(again, R.id.btn_right)).toString());
		}
	}
}
