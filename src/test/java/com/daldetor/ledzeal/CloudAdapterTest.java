/*
 * Checks CloudAdapter rows, which show a CloudEntity's time, duration field and on/off image. Each
 * edit saves the row under "cloud-<position>" as state-time-last-level. The state image toggles,
 * the time is chosen in a picker, and the number fields commit on Enter or Done.
 */
package com.daldetor.ledzeal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetor.ledzeal.entity.CloudEntity;
import com.daldetor.ledzeal.ui.widget.CloudAdapter;
import com.daldetor.ledzeal.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CloudAdapterTest {

	@Test
	public void rowsShowTheirCloudAndStoreEachEdit() throws Exception {
		Activity activity = AppRun.launch();
		CloudAdapter adapter = new CloudAdapter(activity, Arrays.asList(
				new CloudEntity(false, "00:00", 30, 1), new CloudEntity(false, "06:00", 25, 5)));
		View row = adapter.getView(1, null, new FrameLayout(activity));
		assertEquals("06:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("25", ((TextView) row.findViewById(R.id.et_last)).getText().toString());
		ImageView state = (ImageView) row.findViewById(R.id.iv_state);
		assertEquals(R.drawable.off, shadowOf(state.getDrawable()).getCreatedFromResId());

		state.performClick();
		// Position 1 gives the key "cloud-1", and toggling changes only the first field, to true.
		assertEquals("true-06:00-25-5", SPUtil.getString(activity, "cloud-1", null));
		row.findViewById(R.id.tv_time).performClick();
		AppRun.pickTime(8, 15);
		assertEquals("true-08:15-25-5", SPUtil.getString(activity, "cloud-1", null));
		EditText last = (EditText) row.findViewById(R.id.et_last);
		last.setText("27");
		// The Enter key-up event commits the typed value, 27.
		last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("true-08:15-27-5", SPUtil.getString(activity, "cloud-1", null));
		// a cleared field keeps the stored number
		last.setText("");
		// A cleared field is not stored, so last stays 27 and level stays 5 in the saved string.
		last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		EditText level = (EditText) row.findViewById(R.id.et_level);
		level.setText("");
		level.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("true-08:15-27-5", SPUtil.getString(activity, "cloud-1", null));
	}
}
