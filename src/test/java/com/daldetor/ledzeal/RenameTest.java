/*
 * Renames the found lamp with a long press on its name and checks that the new name is stored. It
 * then runs the search again and checks that the same lamp keeps the name and is not stored twice.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.dao.LampDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenameTest {

	@Test
	public void aRenamedLampKeepsItsNameThroughTheNextSearch() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A)) {
			Activity search = AppRun.launchAndSearch();
			// the long press is the whole gesture: no click follows to open the program screen
			assertTrue(AppRun.row(search, 0).findViewById(R.id.name).performLongClick());
			AppRun.answerInput("Reef");
			assertEquals("Reef", LampDao.getInstance().getByIp(AppRun.LAMP_A).getName());

			// The left button on the search screen starts a new search, which the next line waits
			// out.
			search.findViewById(R.id.btn_left).performClick();
			AppRun.awaitSearch();
			// A count of 1 shows the lamp found again was matched to its stored record and not
			// added beside it.
			assertEquals(1, LampDao.getInstance().getCount());
			assertEquals("Reef", ((TextView) AppRun.row(search, 0).findViewById(R.id.name)).getText().toString());
		}
	}
}
