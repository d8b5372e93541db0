/*
 * Checks the first start of the app. The launcher is the search screen with an empty lamp list,
 * and three default modes are seeded with eight points per channel. A second call to onCreate adds
 * no modes, the default background drawable is set, and the shared socket is bound to port 50000
 * with a receive timeout.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.daldetor.ledzeal.dao.ModeDao;
import com.daldetor.ledzeal.entity.ModeEntity;
import com.daldetor.ledzeal.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startOpensTheLampListWithTheDefaultModes() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof LedApplication);
		Activity launcher = AppRun.launch();
		assertTrue(launcher instanceof SearchActivity);
		// The list is empty because no search has answered yet.
		assertEquals(0, ((ListView) launcher.findViewById(R.id.list)).getAdapter().getCount());

		List<ModeEntity> modes = ModeDao.getInstance().queryAll();
		assertEquals(3, modes.size());
		assertEquals("Sunny", modes.get(0).getName());
		assertEquals("Cloudy", modes.get(1).getName());
		assertEquals("Rainy", modes.get(2).getName());
		for (ModeEntity mode : modes) {
			assertEquals(8, mode.getCh1().size());
			assertEquals(8, mode.getCh4().size());
		}
		assertEquals(20, modes.get(0).getCh3().get(0).getBright());
		// Points are read by list index, so this is the second point of Rainy's first channel.
		assertEquals("07:00", modes.get(2).getCh1().get(1).getTime());

		// a second start adds no modes
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(3, ModeDao.getInstance().getCount());

		// Shows that the default background came from R.drawable.background while no image path
		// had been chosen.
		assertEquals(R.drawable.background, shadowOf(LedApplication.drawable).getCreatedFromResId());
		assertEquals(50000, LedApplication.comm_sock.getLocalPort());
		// A timeout above 0 makes each receive return after a while instead of blocking forever.
		assertTrue(LedApplication.comm_sock.getSoTimeout() > 0);
	}
}
