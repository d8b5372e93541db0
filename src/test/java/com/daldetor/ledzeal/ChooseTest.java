/*
 * Checks the three ways to leave the search screen with two lamps answering. OK with checked lamps
 * opens the main menu with curPosition -1. Tapping a row opens it for that row's position.
 * Clicking a row's name opens ProgramActivity directly.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.ui.activity.MainActivity;
import com.daldetor.ledzeal.ui.activity.ProgramActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

	@Test
	public void checkedLampsOrATappedRowOpenTheMainMenu() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A); Lamp b = new Lamp(AppRun.LAMP_B, AppRun.ID_B)) {
			Activity search = AppRun.launchAndSearch();
			// With nothing checked, OK shows a toast and starts no activity.
			AppRun.clickText(search, "OK");
			assertEquals("Select at least one lamp", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(search).getNextStartedActivity());

			CheckBox checkAll = (CheckBox) search.findViewById(R.id.check_all);
			// Check-all selects both lamps, and a second click clears the selection again.
			checkAll.performClick();
			assertEquals(2, LedApplication.getSelected().size());
			checkAll.performClick();
			assertEquals(0, LedApplication.getSelected().size());

			((CheckBox) AppRun.row(search, 1).findViewById(R.id.check)).performClick();
			// The selection holds list positions, so checking row 1 gives "[1]".
			assertEquals("[1]", LedApplication.getSelected().toString());
			// a row view reused for another lamp leaves the first lamp's check alone
			ListView list = (ListView) search.findViewById(R.id.list);
			// Rebinding row 1's view to lamp 0 must not fire its check listener, or the rebinding
			// would change lamp 1's selection.
			list.getAdapter().getView(0, AppRun.row(search, 1), list);
			assertEquals("[1]", LedApplication.getSelected().toString());
			AppRun.clickText(search, "OK");
			assertTrue(AppRun.next(search) instanceof MainActivity);
			// After OK, curPosition is -1, standing for the checked set instead of one row.
			assertEquals(-1, LedApplication.curPosition);

			AppRun.tapRow(search, 1);
			assertTrue(AppRun.next(search) instanceof MainActivity);
			// A tapped row sets curPosition to that row's position.
			assertEquals(1, LedApplication.curPosition);

			AppRun.row(search, 0).findViewById(R.id.name).performClick();
			assertTrue(AppRun.next(search) instanceof ProgramActivity);
			assertEquals(0, LedApplication.curPosition);
		}
	}
}
