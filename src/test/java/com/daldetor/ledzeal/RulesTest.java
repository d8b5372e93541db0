/*
 * Checks two rules that hold without any lamp. Clock times compare strictly by hour and minute,
 * and the chart's x values keep that order. The vertical seek bar maps touch height to progress
 * with its maximum at the top.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.daldetor.ledzeal.entity.ModeItemEntity;
import com.daldetor.ledzeal.ui.widget.VerticalSeekBar;
import com.daldetor.ledzeal.util.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void timesCompareByTheClock() {
		assertTrue(CalendarUtil.compare("09:59", "10:00"));
		// Equal times are not earlier, so a point may not share the time of the point before it.
		assertFalse(CalendarUtil.compare("10:00", "10:00"));
		assertFalse(CalendarUtil.compare("10:30", "10:05"));
		// the chart's x axis keeps the same order
		assertTrue(new ModeItemEntity("10:05", 0).getTimeDouble() < new ModeItemEntity("10:30", 0).getTimeDouble());
	}

	@Test
	public void theVerticalBarIsDraggedWithZeroAtTheBottom() {
		VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication(), null);
		bar.setMax(100);
		bar.layout(0, 0, 40, 200);
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 0, 0));
		// A touch at y 0, the top of a 200-pixel bar, gives the maximum, 100.
		assertEquals(100, bar.getProgress());
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 150, 0));
		// y 150 leaves 50 of 200 pixels below the touch: 50 / 200 × 100 = 25.
		assertEquals(25, bar.getProgress());
	}
}
