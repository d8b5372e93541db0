package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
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
			ListView list = (ListView) search.findViewById(R.id.list);
			TextView name = (TextView) list.getChildAt(0).findViewById(R.id.name);
			// the long press is the whole gesture: no click follows to open the program screen
			assertTrue(name.performLongClick());
			AppRun.answerInput("Reef");
			assertEquals("Reef", LampDao.getInstance().getByIp(AppRun.LAMP_A).getName());
			assertEquals("Reef", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

			search.findViewById(R.id.btn_left).performClick();
			AppRun.awaitSearch();
			assertEquals(1, LampDao.getInstance().getCount());
			assertEquals("Reef", ((TextView) AppRun.row(search, 0).findViewById(R.id.name)).getText().toString());
		}
	}
}
