/*
 * Edits four flash groups, each holding an on/off state, an HH:mm start time and a flash count
 * from 1 to 99, and sends them to lamps over UDP. Each group is kept in preferences under
 * "flash-0" to "flash-3". onResume reloads the groups into the flashs list and the flashEntity
 * fields, and initData copies them into the views. The click handlers and listeners change the
 * entries in flashs and save each change at once. sendClick reads the saved groups again, orders
 * them and passes the joined text to send, whose worker thread calls sendFlash for each target
 * lamp.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.entity.FlashEntity;
import com.daldetor.ledzeal.entity.Instruction;
import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.util.CalendarUtil;
import com.daldetor.ledzeal.util.SPUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 闪光灯界面，可以设置4组数据，每组数据可设置开关状态，闪光时间，闪光数.
 */
public class FlashActivity extends BaseActivity {

	/**
	 * 日志标签
	 */
	private static final String TAG = "FlashActivity";

	/**
	 * 时间选择第1个开/闭状态
	 */
	ImageView iv_state_0;
	/**
	 * 时间选择第2个开/闭状态
	 */
	ImageView iv_state_1;
	/**
	 * 时间选择第3个开/闭状态
	 */
	ImageView iv_state_2;
	/**
	 * 时间选择第4个开/闭状态
	 */
	ImageView iv_state_3;

	/**
	 * 第1个闪变开始时间
	 */
	TextView tv_time_0;
	/**
	 * 第2个闪变开始时间
	 */
	TextView tv_time_1;
	/**
	 * 第3个闪变开始时间
	 */
	TextView tv_time_2;
	/**
	 * 第4个闪变开始时间
	 */
	TextView tv_time_3;

	// 闪光数，范围1-99
	/**
	 * 第1个闪光数
	 */
	EditText et_count_0;
	/**
	 * 第2个闪光数
	 */
	EditText et_count_1;
	/**
	 * 第3个闪光数
	 */
	EditText et_count_2;
	/**
	 * 第4个闪光数
	 */
	EditText et_count_3;

	/**
	 * 4组数据的集合，顺序存放。
	 */
	List<FlashEntity> flashs = new LinkedList<FlashEntity>();

	/**
	 * 第一组数据
	 */
	FlashEntity flashEntity0;
	/**
	 * 第二组数据
	 */
	FlashEntity flashEntity1;
	/**
	 * 第三组数据
	 */
	FlashEntity flashEntity2;
	/**
	 * 第四组数据
	 */
	FlashEntity flashEntity3;

	/**
	 * Receives message 100 from sendFlash's worker thread, so the toast is shown on the thread that
	 * created this handler; it fires once per lamp whose packet was sent.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Toast.makeText(LedApplication.context, "Send successfully", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flash);

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading here rather than in onCreate picks up groups saved while the screen was away.
		// The setText calls in initData fire the count watchers, which save the same values back.
		loadData();

		setBg();

	}

	/**
	 * 初始化
	 */
	private void initView() {

		// container is assigned here, before onResume calls setBg.
		container = (RelativeLayout) findViewById(R.id.container);

		iv_state_0 = (ImageView) findViewById(R.id.iv_state_0);
		iv_state_1 = (ImageView) findViewById(R.id.iv_state_1);
		iv_state_2 = (ImageView) findViewById(R.id.iv_state_2);
		iv_state_3 = (ImageView) findViewById(R.id.iv_state_3);

		tv_time_0 = (TextView) findViewById(R.id.tv_time_0);
		tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
		tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
		tv_time_3 = (TextView) findViewById(R.id.tv_time_3);

		et_count_0 = (EditText) findViewById(R.id.et_count_0);
		et_count_1 = (EditText) findViewById(R.id.et_count_1);
		et_count_2 = (EditText) findViewById(R.id.et_count_2);
		et_count_3 = (EditText) findViewById(R.id.et_count_3);

		// 设置输入框监听
		et_count_0.addTextChangedListener(new MyTextWatcher(R.id.et_count_0, 0));
		// Each watcher carries its group index, so an edit lands in the matching entry of flashs.
		// The view id is only checked in afterTextChanged.
		et_count_1.addTextChangedListener(new MyTextWatcher(R.id.et_count_1, 1));
		et_count_2.addTextChangedListener(new MyTextWatcher(R.id.et_count_2, 2));
		et_count_3.addTextChangedListener(new MyTextWatcher(R.id.et_count_3, 3));

		// 失去焦点
		et_count_0.setOnFocusChangeListener(new MyOnFocusChangeListener());
		// When a field loses focus, it is rewritten with its stored count, which undoes rejected
		// or empty input.
		et_count_1.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_count_2.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_count_3.setOnFocusChangeListener(new MyOnFocusChangeListener());

	}

	/**
	 * A missing key falls back to a default: 00:00/15, 06:00/45, 12:00/65 or 18:00/85. The count
	 * watchers then save these defaults when initData sets the text. The list is cleared first, so
	 * index 0 to 3 always maps to groups 0 to 3.
	 */
	private void loadData() {

		// 每次重新加载时清空旧数据，保证集合中只有4组
		flashs.clear();

		String string_0 = SPUtil.getString(this, "flash-0", null);
		if (string_0 != null) {
			flashEntity0 = FlashEntity.getEntity(string_0);
			flashs.add(flashEntity0);
		} else {
			flashEntity0 = new FlashEntity(false, "00:00", 15);
			flashs.add(flashEntity0);
		}

		String string_1 = SPUtil.getString(this, "flash-1", null);
		if (string_1 != null) {
			flashEntity1 = FlashEntity.getEntity(string_1);
			flashs.add(flashEntity1);
		} else {
			flashEntity1 = new FlashEntity(false, "06:00", 45);
			flashs.add(flashEntity1);
		}

		String string_2 = SPUtil.getString(this, "flash-2", null);
		if (string_2 != null) {
			flashEntity2 = FlashEntity.getEntity(string_2);
			flashs.add(flashEntity2);
		} else {
			flashEntity2 = new FlashEntity(false, "12:00", 65);
			flashs.add(flashEntity2);
		}

		String string_3 = SPUtil.getString(this, "flash-3", null);
		if (string_3 != null) {
			flashEntity3 = FlashEntity.getEntity(string_3);
			flashs.add(flashEntity3);
		} else {
			flashEntity3 = new FlashEntity(false, "18:00", 85);
			flashs.add(flashEntity3);
		}

		// 初始化数据
		initData();

	}

	/**
	 * Reads the four flashEntity fields, which loadData has just pointed at the same objects held
	 * in flashs.
	 */
	private void initData() {

		iv_state_0.setImageResource(flashEntity0.isState() ? R.drawable.on : R.drawable.off);
		iv_state_1.setImageResource(flashEntity1.isState() ? R.drawable.on : R.drawable.off);
		iv_state_2.setImageResource(flashEntity2.isState() ? R.drawable.on : R.drawable.off);
		iv_state_3.setImageResource(flashEntity3.isState() ? R.drawable.on : R.drawable.off);

		tv_time_0.setText(flashEntity0.getTime());
		tv_time_1.setText(flashEntity1.getTime());
		tv_time_2.setText(flashEntity2.getTime());
		tv_time_3.setText(flashEntity3.getTime());

		et_count_0.setText(flashEntity0.getCount() + "");
		et_count_1.setText(flashEntity1.getCount() + "");
		et_count_2.setText(flashEntity2.getCount() + "");
		et_count_3.setText(flashEntity3.getCount() + "");
	}

	/**
	 * 点击开关事件，分别定义四个状态
	 * 
	 * @param v
	 */
	public void stateClick(View v) {
		FlashEntity item = null;
		int position = 0;
		// Each image is picked from the state before the flip below, so a group that is on shows
		// the off image and then becomes off.
		switch (v.getId()) {
		case R.id.iv_state_0:
			item = flashs.get(0);
			position = 0;
			iv_state_0.setImageResource(item.isState() ? R.drawable.off : R.drawable.on);
			break;

		case R.id.iv_state_1:
			item = flashs.get(1);
			position = 1;
			iv_state_1.setImageResource(item.isState() ? R.drawable.off : R.drawable.on);
			break;

		case R.id.iv_state_2:
			item = flashs.get(2);
			position = 2;
			iv_state_2.setImageResource(item.isState() ? R.drawable.off : R.drawable.on);
			break;

		case R.id.iv_state_3:
			item = flashs.get(3);
			position = 3;
			iv_state_3.setImageResource(item.isState() ? R.drawable.off : R.drawable.on);
			break;
		}
		// 修改状态
		if (item.isState()) {
			// The flip changes the shared entry in flashs, so later saves from the watchers and
			// the picker keep the new state.
			item.setState(false);
		} else {
			item.setState(true);
		}
		// 更新信息至本地
		SPUtil.setString(LedApplication.context, "flash-" + position, FlashEntity.getString(item));
	}

	/**
	 * 点击时间，打开时间选择框，分别定义四个事件
	 * 
	 * @param v
	 */
	public void timeClick(View v) {
		int position = 0;
		switch (v.getId()) {
		case R.id.tv_time_0:
			position = 0;
			// Stored times are HH:mm, so splitting on ':' gives the hour and minute the 24-hour
			// picker opens at; "06:00" opens at 6 and 0.
			String[] times_0 = flashEntity0.getTime().split(":");
			int mHour_0 = Integer.parseInt(times_0[0]);
			int mMinute_0 = Integer.parseInt(times_0[1]);
			new TimePickerDialog(FlashActivity.this, new MyOnTimeSetListener(position), mHour_0,
					mMinute_0, true).show();
			break;

		case R.id.tv_time_1:
			position = 1;
			String[] times_1 = flashEntity1.getTime().split(":");
			int mHour_1 = Integer.parseInt(times_1[0]);
			int mMinute_1 = Integer.parseInt(times_1[1]);
			new TimePickerDialog(FlashActivity.this, new MyOnTimeSetListener(position), mHour_1,
					mMinute_1, true).show();
			break;

		case R.id.tv_time_2:
			position = 2;
			String[] times_2 = flashEntity2.getTime().split(":");
			int mHour_2 = Integer.parseInt(times_2[0]);
			int mMinute_2 = Integer.parseInt(times_2[1]);
			new TimePickerDialog(FlashActivity.this, new MyOnTimeSetListener(position), mHour_2,
					mMinute_2, true).show();
			break;

		case R.id.tv_time_3:
			position = 3;
			String[] times_3 = flashEntity3.getTime().split(":");
			int mHour_3 = Integer.parseInt(times_3[0]);
			int mMinute_3 = Integer.parseInt(times_3[1]);
			new TimePickerDialog(FlashActivity.this, new MyOnTimeSetListener(position), mHour_3,
					mMinute_3, true).show();
			break;

		}
	}

	/**
	 * 数字不足两位时前面补0
	 * 
	 * @param c
	 * @return
	 */
	private static String pad(int c) {
		// Pads to two digits to keep times in HH:mm form: 5 gives "05" and 12 gives "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * 发送闪光灯控制
	 * 
	 * @param view
	 */
	public void sendClick(View view) {
		// 先读一遍并将最新数据写入本地
		String string_0 = SPUtil.getString(FlashActivity.this, "flash-0", null);
		// Values come from preferences, not from flashs, so only what the listeners have already
		// saved is sent. Absent keys take the same defaults as loadData.
		if (string_0 != null) {
			flashEntity0 = FlashEntity.getEntity(string_0);
		} else {
			flashEntity0 = new FlashEntity(false, "00:00", 15);
		}

		String string_1 = SPUtil.getString(FlashActivity.this, "flash-1", null);
		if (string_1 != null) {
			flashEntity1 = FlashEntity.getEntity(string_1);
		} else {
			flashEntity1 = new FlashEntity(false, "06:00", 45);
		}

		String string_2 = SPUtil.getString(FlashActivity.this, "flash-2", null);
		if (string_2 != null) {
			flashEntity2 = FlashEntity.getEntity(string_2);
		} else {
			flashEntity2 = new FlashEntity(false, "12:00", 65);
		}

		String string_3 = SPUtil.getString(FlashActivity.this, "flash-3", null);
		if (string_3 != null) {
			flashEntity3 = FlashEntity.getEntity(string_3);
		} else {
			flashEntity3 = new FlashEntity(false, "18:00", 85);
		}

		// Groups that are on come first, then those that are off, each set keeping its 0 to 3
		// order. With states off, on, off, on, the groups are sent in the order 1, 3, 0, 2.
		LinkedList<FlashEntity> temp = new LinkedList<FlashEntity>();
		List<FlashEntity> list = new ArrayList<FlashEntity>();
		list.add(flashEntity0);
		list.add(flashEntity1);
		list.add(flashEntity2);
		list.add(flashEntity3);

		// 本地保存
		SPUtil.setString(LedApplication.context, "flash-0", FlashEntity.getString(flashEntity0));
		// Writing all four back stores any defaults, so the next load finds every key.
		SPUtil.setString(LedApplication.context, "flash-1", FlashEntity.getString(flashEntity1));
		SPUtil.setString(LedApplication.context, "flash-2", FlashEntity.getString(flashEntity2));
		SPUtil.setString(LedApplication.context, "flash-3", FlashEntity.getString(flashEntity3));

		// 先遍历状态开的，再遍历状态闭的
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isState()) {
				temp.add(list.get(i));
			}
		}

		for (int j = 0; j < list.size(); j++) {
			if (!list.get(j).isState()) {
				temp.add(list.get(j));
			}
		}

		// The payload is the getString1 text of each group, in the order built above, joined with
		// no separator.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < temp.size(); i++) {
			builder.append(FlashEntity.getString1(temp.get(i)));
		}
		// 最终要发送的数据
		send(builder.toString());

		// 转发至云界面
		finish();
		// finish runs before startActivity. The send thread keeps running after this, and its
		// toasts use LedApplication.context rather than this activity.
		Intent intent = new Intent(this, CloudActivity.class);
		startActivity(intent);
	}

	/**
	 * 发送指令
	 * 
	 * @param string
	 */
	private void send(final String string) {
		// A new thread is started on each call, so the network work stays off the thread that
		// handles clicks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A curPosition of -1 means no single lamp is open, so the payload goes to every
				// index from getSelected. A null or empty selection sends nothing.
				if (LedApplication.curPosition != -1) {
					// 控制进入的灯
					LampEntity lamp = LedApplication.lampList.get(LedApplication.curPosition);
					sendFlash(lamp, string);
				} else {
					// 控制列表中选择的所有灯
					List<Integer> list = LedApplication.getSelected();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							sendFlash(LedApplication.lampList.get(list.get(i)), string);
						}
					}
				}

			}
		}).start();
	}

	/**
	 * 真正发送的方法
	 * 
	 * @param lamp
	 * @param string
	 */
	private void sendFlash(LampEntity lamp, String string) {
		try {
			// The lamp's light id and the payload go through buildCode4, are framed by
			// buliderSend, and are sent once through the shared comm_sock to the lamp's ip and
			// port.
			String ip = lamp.getIpstr();
			InetAddress addr = InetAddress.getByName(ip);

			byte[] sendData = Instruction.buliderSend(Instruction.buildCode4(lamp.getLightId(),
					string));

			DatagramPacket packet = new DatagramPacket(sendData, sendData.length, addr,
					lamp.getPort());
			Log.i(TAG, Instruction.buliderBytes(sendData).toString());
			LedApplication.comm_sock.send(packet);
			// Message 100 is posted only after the send returns. If the host cannot be resolved or
			// an I/O error occurs, the stack trace is printed and no toast appears.
			handler.sendEmptyMessage(100);

		} catch (UnknownHostException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 文本更改监听实现类
	 * 
	 */
	class MyTextWatcher implements TextWatcher {

		/**
		 * id is the view id of the field; all four ids take the same branch below.
		 */
		private int id;
		private int position;
		private FlashEntity item;

		public MyTextWatcher(int id, int position) {
			this.id = id;
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The entry is looked up on each change, so it is the object that loadData last placed
			// in flashs.
			item = flashs.get(position);
			switch (id) {
			case R.id.et_count_0:
			case R.id.et_count_1:
			case R.id.et_count_2:
			case R.id.et_count_3:
				// Empty text leaves the count unchanged. A value outside 1 to 99, such as 120,
				// shows a toast and keeps the old count. In every case the group is saved below.
				if (!TextUtils.isEmpty(s)) {
					int count = Integer.parseInt(s.toString());
					if (count >= 1 && count <= 99) {
						item.setCount(count);
					} else {
						Toast.makeText(LedApplication.context, "between(0 - 99)",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}

			SPUtil.setString(LedApplication.context, "flash-" + position,
					FlashEntity.getString(item));
		}
	}

	/**
	 * 闪光灯时间选择监听实现类
	 * 
	 */
	class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {

		private int position;
		private FlashEntity item;

		public MyOnTimeSetListener(int position) {
			this.position = position;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			item = flashs.get(position);
			StringBuilder builder = new StringBuilder();
			// Builds HH:mm text; hour 7 and minute 5 give "07:05".
			builder.append(pad(hourOfDay)).append(":").append(pad(minute));

			// 时间序列：0 < 1 < 2 < 3
			boolean flag = false;
			// 当position大于0，就要比较前一个
			if (position > 0) {
				// The new time is accepted only if CalendarUtil.compare returns true for the
				// previous group's time followed by the new one, and for the new one followed by
				// the next group's time. Group 0 skips the first check and group 3 skips the
				// second.
				FlashEntity flashEntity = flashs.get(position - 1);
				if (CalendarUtil.compare(flashEntity.getTime(), builder.toString())) {
					flag = true;
				} else {
					flag = false;
					Toast.makeText(LedApplication.context, "Time must be greater than the previous",
							Toast.LENGTH_LONG).show();
				}
			}

			if (position == 0) {
				flag = true;
			}

			// 当flag为true时，才继续比较该时间跟下一个时间的大小
			if (flag && position + 1 < flashs.size()) {
				FlashEntity flashEntity = flashs.get(position + 1);
				if (CalendarUtil.compare(builder.toString(), flashEntity.getTime())) {
					flag = true;
				} else {
					flag = false;
					Toast.makeText(LedApplication.context, "Time must be smaller than the after",
							Toast.LENGTH_LONG).show();
				}
			}
			// 符合要求，设置时间
			if (flag) {
				// Reached only when both checks pass. Otherwise the choice is dropped after the
				// toast, and flashs and preferences stay unchanged.
				item.setTime(builder.toString());
				SPUtil.setString(LedApplication.context, "flash-" + position,
						FlashEntity.getString(item));
				// initData redraws all four groups, which also fires the count watchers.
				initData();
			}

		}

	}

	/**
	 * count焦点失去监听器
	 * 
	 */
	class MyOnFocusChangeListener implements View.OnFocusChangeListener {
		private FlashEntity item;

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Resetting the text to the stored count fires the watcher again, which saves the same
			// value. For example, a cleared field shows its last accepted count again.
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.et_count_0:
					item = flashs.get(0);
					et_count_0.setText(item.getCount() + "");
					break;

				case R.id.et_count_1:
					item = flashs.get(1);
					et_count_1.setText(item.getCount() + "");
					break;

				case R.id.et_count_2:
					item = flashs.get(2);
					et_count_2.setText(item.getCount() + "");
					break;
				case R.id.et_count_3:
					item = flashs.get(3);
					et_count_3.setText(item.getCount() + "");
					break;

				}
			}
		}
	}
}
