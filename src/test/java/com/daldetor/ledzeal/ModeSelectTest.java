/*
 * Walks the mode list reached from the program screen. It picks a mode and sees the program title
 * follow. It then removes a mode and checks that the removal holds in the ModeDao store, in the
 * list, and after the list is closed and opened again.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.dao.ModeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectTest {

	@Test
	public void theModeListOpensAndRemovesModes() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A)) {
			Activity main = AppRun.mainMenuFor(AppRun.launchAndSearch(), AppRun.LAMP_A);
			Activity program = AppRun.click(main, R.id.tv_program);
			Activity modes = AppRun.click(program, R.id.btn_right);
			assertEquals("[Sunny, Cloudy, Rainy]", names(modes).toString());

			// Choosing a row closes the list and reopens the program screen on that mode.
			AppRun.tapRow(modes, 1);
			assertTrue(modes.isFinishing());
			program = AppRun.next(modes);
			assertEquals("Cloudy", AppRun.text(program, R.id.title));

			modes = AppRun.click(program, R.id.btn_right);
			ListView list = (ListView) modes.findViewById(R.id.list);
			// The row view is built fresh from the adapter, yet its remove button still acts on
			// the adapter's data and the store.
			list.getAdapter().getView(2, null, list).findViewById(R.id.list_item_remove).performClick();
			assertNull(ModeDao.getInstance().getByName("Rainy"));
			assertEquals("[Sunny, Cloudy]", names(modes).toString());

			AppRun.tapRow(modes, 0);
			// Reopening the list after choosing Sunny shows the removal was stored, not just
			// dropped from the old adapter.
			modes = AppRun.click(AppRun.next(modes), R.id.btn_right);
			assertEquals("[Sunny, Cloudy]", names(modes).toString());
		}
	}

	/**
	 * Builds every row through the adapter, with no view to reuse, and reads its name. The names
	 * keep adapter order, unlike SearchTest.rows, which sorts them, so the expected strings fix
	 * the display order.
	 */
	static List<String> names(Activity modes) {
		List<String> names = new ArrayList<String>();
		ListView list = (ListView) modes.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_item_name))
					.getText().toString());
		}
		return names;
	}
}
