/*
 * Edits three numbered cloud slots, each with an on/off state, an "HH:mm" time, a "last" value and
 * a level, stored as strings in preferences under "cloud-0" to "cloud-2". loadData fills the
 * clouds list from those keys on every resume. Each icon click, time pick and text edit then
 * changes one entity and writes it straight back to its key. sendClick rereads the three keys,
 * puts enabled slots first, joins their getString1 forms and sends the result over UDP on a
 * background thread. It goes to the current lamp or to every selected lamp, and then the screen
 * restarts.
 */
package com.daldetor.ledzeal.ui.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.entity.CloudEntity;
import com.daldetor.ledzeal.entity.Instruction;
import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.util.CalendarUtil;
import com.daldetor.ledzeal.util.SPUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

public class CloudActivity extends BaseActivity {

	ImageView iv_state_0, iv_state_1, iv_state_2;

	TextView tv_time_0, tv_time_1, tv_time_2;

	EditText et_last_0, et_last_1, et_last_2, et_level_0, et_level_1,
			et_level_2;

	/**
	 * Holds the three slots in key order, so index n matches key "cloud-n". Every listener indexes
	 * it by position, so it must hold three entries before any of them runs; loadData ensures
	 * this.
	 */
	LinkedList<CloudEntity> clouds = new LinkedList<>();

	/**
	 * After loadData these are the same objects as clouds.get(0), get(1) and get(2), so initData's
	 * reads and the listeners' writes act on one set of entities.
	 */
	CloudEntity cloudEntity0, cloudEntity1, cloudEntity2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list and every view are rebuilt from preferences each time
		// the screen returns. This must happen before any listener reads clouds.
		loadData();
		setBg();
	}

	private void initView() {

		// Assigns the container field inherited from BaseActivity; no field of that name is
		// declared in this class.
		container = (RelativeLayout) findViewById(R.id.container);

		iv_state_0 = (ImageView) findViewById(R.id.iv_state_0);
		iv_state_1 = (ImageView) findViewById(R.id.iv_state_1);
		iv_state_2 = (ImageView) findViewById(R.id.iv_state_2);

		tv_time_0 = (TextView) findViewById(R.id.tv_time_0);
		tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
		tv_time_2 = (TextView) findViewById(R.id.tv_time_2);

		et_last_0 = (EditText) findViewById(R.id.et_last_0);
		et_last_1 = (EditText) findViewById(R.id.et_last_1);
		et_last_2 = (EditText) findViewById(R.id.et_last_2);

		et_level_0 = (EditText) findViewById(R.id.et_level_0);
		et_level_1 = (EditText) findViewById(R.id.et_level_1);
		et_level_2 = (EditText) findViewById(R.id.et_level_2);

		// The text watchers also fire when initData fills the fields. Each load therefore writes
		// the loaded values straight back to preferences.
		et_last_0.addTextChangedListener(new MyTextWatcher(R.id.et_last_0, 0));
		et_last_1.addTextChangedListener(new MyTextWatcher(R.id.et_last_1, 1));
		et_last_2.addTextChangedListener(new MyTextWatcher(R.id.et_last_2, 2));

		// Level watchers share the slot position of the matching last watcher; the id passed in
		// tells afterTextChanged which value to parse.
		et_level_0.addTextChangedListener(new MyTextWatcher(R.id.et_level_0, 0));
		et_level_1.addTextChangedListener(new MyTextWatcher(R.id.et_level_1, 1));
		et_level_2.addTextChangedListener(new MyTextWatcher(R.id.et_level_2, 2));

		// When a field loses focus, its text is reset to the stored value, so empty or
		// out-of-range input left by the watcher shows the last accepted value. For example,
		// typing 150 in a last field keeps 30 stored and shows "30" again on blur.
		et_last_0.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_last_1.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_last_2.setOnFocusChangeListener(new MyOnFocusChangeListener());

		et_level_0.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_level_1.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_level_2.setOnFocusChangeListener(new MyOnFocusChangeListener());

	}

	class MyOnFocusChangeListener implements View.OnFocusChangeListener {

		private CloudEntity item;

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.et_last_0:
					item = clouds.get(0);
					et_last_0.setText(String.valueOf(item.getLast()));
					break;
				case R.id.et_level_0:
					item = clouds.get(0);
					et_level_0.setText(String.valueOf(item.getLevel()));
					break;
				case R.id.et_last_1:
					item = clouds.get(1);
					et_last_1.setText(String.valueOf(item.getLast()));
					break;
				case R.id.et_level_1:
					item = clouds.get(1);
					et_level_1.setText(String.valueOf(item.getLevel()));
					break;
				case R.id.et_last_2:
					item = clouds.get(2);
					et_last_2.setText(String.valueOf(item.getLast()));
					break;
				case R.id.et_level_2:
					item = clouds.get(2);
					et_level_2.setText(String.valueOf(item.getLevel()));
					break;
				}
			}
		}

	}

	/**
	 * Clearing first and adding in slot order keeps list index equal to the key suffix. A missing
	 * key gets a default entity that is off, with times "00:00", "06:00" and "12:00" for slots 0,
	 * 1 and 2.
	 */
	private void loadData() {
		clouds.clear();
		// cloud-0
		String cloudString = SPUtil.getString(this, "cloud-0", null);
		if (cloudString != null) {
			cloudEntity0 = CloudEntity.getCloudEntity(cloudString);
			clouds.add(cloudEntity0);
		} else {
			cloudEntity0 = new CloudEntity(false, "00:00", 30, 1);
			clouds.add(cloudEntity0);
		}
		// cloud-1
		cloudString = SPUtil.getString(this, "cloud-1", null);
		if (cloudString != null) {
			cloudEntity1 = CloudEntity.getCloudEntity(cloudString);
			clouds.add(cloudEntity1);
		} else {
			cloudEntity1 = new CloudEntity(false, "06:00", 30, 5);
			clouds.add(cloudEntity1);
		}
		// cloud-2
		cloudString = SPUtil.getString(this, "cloud-2", null);
		if (cloudString != null) {
			cloudEntity2 = CloudEntity.getCloudEntity(cloudString);
			clouds.add(cloudEntity2);
		} else {
			cloudEntity2 = new CloudEntity(false, "12:00", 30, 8);
			clouds.add(cloudEntity2);
		}
		initData();
	}

	private void initData() {
		iv_state_0.setImageResource(cloudEntity0.isState() ? R.drawable.on
				: R.drawable.off);
		iv_state_1.setImageResource(cloudEntity1.isState() ? R.drawable.on
				: R.drawable.off);
		iv_state_2.setImageResource(cloudEntity2.isState() ? R.drawable.on
				: R.drawable.off);

		tv_time_0.setText(cloudEntity0.getTime());
		tv_time_1.setText(cloudEntity1.getTime());
		tv_time_2.setText(cloudEntity2.getTime());

		et_last_0.setText(String.valueOf(cloudEntity0.getLast()));
		et_last_1.setText(String.valueOf(cloudEntity1.getLast()));
		et_last_2.setText(String.valueOf(cloudEntity2.getLast()));

		et_level_0.setText(String.valueOf(cloudEntity0.getLevel()));
		et_level_1.setText(String.valueOf(cloudEntity1.getLevel()));
		et_level_2.setText(String.valueOf(cloudEntity2.getLevel()));
	}

	/**
	 * Must be wired only to the three state icons, because any other view leaves item null. The
	 * icon is set from the negated current state before the flip, so it already shows the new
	 * state.
	 */
	public void stateClick(View v) {
		CloudEntity item = null;
		int position = 0;
		switch (v.getId()) {
		case R.id.iv_state_0:
			item = clouds.get(0);
			position = 0;
			iv_state_0.setImageResource(!item.isState() ? R.drawable.on
					: R.drawable.off);
			break;
		case R.id.iv_state_1:
			item = clouds.get(1);
			position = 1;
			iv_state_1.setImageResource(!item.isState() ? R.drawable.on
					: R.drawable.off);
			break;
		case R.id.iv_state_2:
			item = clouds.get(2);
			position = 2;
			iv_state_2.setImageResource(!item.isState() ? R.drawable.on
					: R.drawable.off);
			break;
		}
		if (item.isState()) {
			item.setState(false);
		} else {
			item.setState(true);
		}
		// Saves only the toggled slot; position picks the key, for example the second icon writes
		// "cloud-1".
		SPUtil.setString(LedApplication.context, "cloud-" + position,
				CloudEntity.getString(item));
	}

	/**
	 * Splits the stored "HH:mm" time to seed a 24-hour picker, for example "06:00" gives hour 6
	 * and minute 0. The listener gets the slot position so the callback updates the right entity.
	 */
	public void timeClick(View v) {
		int mHour, mMinute;
		int position = 0;
		switch (v.getId()) {
		case R.id.tv_time_0:
			position = 0;
			String[] cloudItem_0 = cloudEntity0.getTime().split(":");
			mHour = Integer.parseInt(cloudItem_0[0]);
			mMinute = Integer.parseInt(cloudItem_0[1]);
			new TimePickerDialog(this, new MyOnTimeSetListener(position),
					mHour, mMinute, true).show();
			break;
		case R.id.tv_time_1:
			position = 1;
			String[] cloudItem_1 = cloudEntity1.getTime().split(":");
			mHour = Integer.parseInt(cloudItem_1[0]);
			mMinute = Integer.parseInt(cloudItem_1[1]);
			new TimePickerDialog(this, new MyOnTimeSetListener(position),
					mHour, mMinute, true).show();
			break;
		case R.id.tv_time_2:
			position = 2;
			String[] cloudItem_2 = cloudEntity2.getTime().split(":");
			mHour = Integer.parseInt(cloudItem_2[0]);
			mMinute = Integer.parseInt(cloudItem_2[1]);
			new TimePickerDialog(this, new MyOnTimeSetListener(position),
					mHour, mMinute, true).show();
			break;
		}
	}

	/**
	 * A picked time is accepted only if CalendarUtil.compare passes against the previous slot's
	 * time and then against the next slot's time. A failed check shows a toast and saves nothing.
	 */
	class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {

		private CloudEntity item;
		private int position;

		public MyOnTimeSetListener(int position) {
			this.position = position;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			item = clouds.get(position);
			StringBuilder sb = new StringBuilder();
			// Builds the zero-padded form, for example hour 7 and minute 5 give "07:05", matching
			// the stored format that timeClick splits.
			sb.append(pad(hourOfDay)).append(":").append(pad(minute));
			boolean flag = false;
			if (position > 0) {
				CloudEntity pre = clouds.get(position - 1);
				if (CalendarUtil.compare(pre.getTime(), sb.toString())) {
					flag = true;
				} else {
					flag = false;
					Toast.makeText(LedApplication.context,
							"Time must be greater than the previous",
							Toast.LENGTH_LONG).show();
				}
			}
			// Slot 0 has no predecessor, so only the check against slot 1 applies to it.
			if (position == 0) {
				flag = true;
			}
			if (flag) {
				// The last slot has no successor, so only the check against its previous slot
				// applies.
				if ((position + 1) < clouds.size()) {
					CloudEntity after = clouds.get(position + 1);
					if (CalendarUtil.compare(sb.toString(), after.getTime())) {
						flag = true;
					} else {
						flag = false;
						Toast.makeText(LedApplication.context,
								"Time must be smaller than the after",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			if (flag) {
				item.setTime(sb.toString());
				SPUtil.setString(LedApplication.context, "cloud-" + position,
						CloudEntity.getString(item));
				// Refreshing the views also fires the text watchers, which save the unchanged last
				// and level again.
				initData();
			}

		}

	}

	/**
	 * Prefixes a single digit with zero, for example 5 gives "05" and 12 gives "12". Picker values
	 * are never negative.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	public void lastClick(View v) {

	}

	public void levelClick(View v) {

	}

	/**
	 * Reads the three slots from preferences rather than from clouds and writes them back, so
	 * defaults for missing keys become stored values.
	 */
	public void sendClick(View v) {
		// cloud-0
		String cloudString = SPUtil.getString(this, "cloud-0", null);
		if (cloudString != null) {
			cloudEntity0 = CloudEntity.getCloudEntity(cloudString);
		} else {
			cloudEntity0 = new CloudEntity(false, "00:00", 30, 1);
		}
		// cloud-1
		cloudString = SPUtil.getString(this, "cloud-1", null);
		if (cloudString != null) {
			cloudEntity1 = CloudEntity.getCloudEntity(cloudString);
		} else {
			cloudEntity1 = new CloudEntity(false, "06:00", 30, 5);
		}
		// cloud-2
		cloudString = SPUtil.getString(this, "cloud-2", null);
		if (cloudString != null) {
			cloudEntity2 = CloudEntity.getCloudEntity(cloudString);
		} else {
			cloudEntity2 = new CloudEntity(false, "12:00", 30, 8);
		}

		// This local list shadows the field clouds for the rest of the method.
		List<CloudEntity> clouds = new LinkedList<>();
		clouds.add(cloudEntity0);
		clouds.add(cloudEntity1);
		clouds.add(cloudEntity2);

		SPUtil.setString(LedApplication.context, "cloud-0",
				CloudEntity.getString(cloudEntity0));
		SPUtil.setString(LedApplication.context, "cloud-1",
				CloudEntity.getString(cloudEntity1));
		SPUtil.setString(LedApplication.context, "cloud-2",
				CloudEntity.getString(cloudEntity2));

		// Enabled slots come first in their original order, then disabled ones. For example,
		// states off, on, off give the order 1, 0, 2.
		LinkedList<CloudEntity> clouds_temp = new LinkedList<>();

		for (int i = 0; i < clouds.size(); i++) {
			if (clouds.get(i).isState()) {
				clouds_temp.add(clouds.get(i));
			}
		}

		for (int i = 0; i < clouds.size(); i++) {
			if (!clouds.get(i).isState()) {
				clouds_temp.add(clouds.get(i));
			}
		}

		StringBuilder sb = new StringBuilder();

		// The getString1 forms are joined with no separator between them.
		for (int i = 0; i < clouds_temp.size(); i++) {
			sb.append(CloudEntity.getString1(clouds_temp.get(i)));
		}

		send(sb.toString());

		// finish does not wait for the sending thread. The new instance reloads everything from
		// preferences in onResume.
		this.finish();

		Intent intent = new Intent(this, CloudActivity.class);
		startActivity(intent);
	}

	/**
	 * Network calls run off the main thread, since Android rejects network access there.
	 * curPosition of -1 means no single lamp is chosen, so each selected index is sent to. A null
	 * or empty selection sends nothing.
	 */
	private void send(final String content) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (LedApplication.curPosition != -1) {
					LampEntity lamp = LedApplication.lampList
							.get(LedApplication.curPosition);
					sendCloud(lamp, content);
				} else {
					List<Integer> list = LedApplication.getSelected();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							LampEntity lamp = LedApplication.lampList.get(list
									.get(i));
							sendCloud(lamp, content);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Resolves the lamp's address and wraps content with buildCode3, using the lamp's light id,
	 * and then buliderSend. The bytes go out as one datagram on the shared comm_sock to the lamp's
	 * port.
	 */
	private void sendCloud(LampEntity lamp, String content) {
		try {
			String ip = lamp.getIpstr();
			InetAddress addr = InetAddress.getByName(ip);
			byte[] sendData = Instruction.buliderSend(Instruction.buildCode3(
					lamp.getLightId(), content));
			DatagramPacket packet = new DatagramPacket(sendData,
					sendData.length, addr, lamp.getPort());
			LedApplication.comm_sock.send(packet);
			// Posts one success message per lamp reached, so sending to three selected lamps shows
			// three toasts.
			handler.sendEmptyMessage(100);
		} catch (UnknownHostException e) {
			// A failure is only printed, so the send loop goes on with the next lamp and shows no
			// toast for this one.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created while the activity is built on the main thread, so it binds to that looper. Message
	 * 100 from the worker thread is therefore handled where a Toast may be shown.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Toast.makeText(LedApplication.context, "Send successfully",
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * One instance per field: id tells whether the field is a last or a level field, and position
	 * picks the slot in clouds.
	 */
	class MyTextWatcher implements TextWatcher {

		private int id, position;
		private CloudEntity item;

		public MyTextWatcher(int id, int position) {
			this.id = id;
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is ignored. Last must be 0 to 99 and level 1 to 9, and a value outside
			// that range shows a toast and keeps the old value. For example, typing "12" in a last
			// field calls setLast(12).
			item = clouds.get(position);
			switch (id) {
			case R.id.et_last_0:
			case R.id.et_last_1:
			case R.id.et_last_2:
				if (!TextUtils.isEmpty(s)) {
					int last = Integer.parseInt(s.toString());
					if (last >= 0 && last <= 99) {
						item.setLast(last);
					} else {
						Toast.makeText(LedApplication.context,
								"between(0 - 99)", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.et_level_0:
			case R.id.et_level_1:
			case R.id.et_level_2:
				if (!TextUtils.isEmpty(s)) {
					int level = Integer.parseInt(s.toString());
					if (level >= 1 && level <= 9) {
						item.setLevel(level);
					} else {
						Toast.makeText(LedApplication.context, "between(1 - 9)", Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
			}
			// Runs even when the text was empty or rejected, rewriting the unchanged entity under
			// its key.
			SPUtil.setString(LedApplication.context, "cloud-" + position,
					CloudEntity.getString(item));
		}

	}
}
