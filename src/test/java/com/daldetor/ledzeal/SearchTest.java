package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetor.ledzeal.AppRun.Lamp;
import com.daldetor.ledzeal.dao.LampDao;
import com.daldetor.ledzeal.entity.LampEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchListsEveryLampThatAnswers() throws Exception {
		try (Lamp a = new Lamp(AppRun.LAMP_A, AppRun.ID_A); Lamp b = new Lamp(AppRun.LAMP_B, AppRun.ID_B)) {
			Activity search = AppRun.launchAndSearch();
			// The rows are sorted before comparing, so these strings do not depend on which lamp
			// answered first.
			assertEquals("[Light0, Light1]", rows(search, R.id.name).toString());
			assertEquals("[127.0.0.2, 127.0.0.3]", rows(search, R.id.ip).toString());
			LampEntity lamp = LampDao.getInstance().getByIp(AppRun.LAMP_B);
			assertEquals(AppRun.ID_B, lamp.getLightId());
			// The stored port is the one the lamps answer from, 50000.
			assertEquals(50000, lamp.getPort());
			String name = lamp.getName();

			// searching again keeps the known lamps as they were
			search.findViewById(R.id.btn_left).performClick();
			AppRun.awaitSearch();
			assertEquals(2, LampDao.getInstance().getCount());
			// A second search must not rename a lamp already stored.
			assertEquals(name, LampDao.getInstance().getByIp(AppRun.LAMP_B).getName());
			System.out.println("lamp list: " + rows(search, R.id.name) + " " + rows(search, R.id.ip));
		}
	}

	/**
	 * Collects one text view's value from every row. The TreeSet sorts the values and drops
	 * duplicates, so two rows with equal text count once.
	 */
	static Set<String> rows(Activity search, int id) {
		Set<String> texts = new TreeSet<String>();
		ListView list = (ListView) search.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}
}
