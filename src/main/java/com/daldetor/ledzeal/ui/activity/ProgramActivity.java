/*
 * Edits a lighting mode made of four channels, each a schedule of eight time and brightness
 * points, and sends it to lamps as UDP packets. onCreate picks the mode, the channel tabs set
 * curch, and initData loads that channel's list into chData and fills the eight time labels and
 * brightness fields; curch -1 hides the fields and shows only the chart. Brightness fields write
 * accepted values into chData's items, and time labels open a picker whose result is checked
 * against the neighbouring points. Time changes and tab clicks post message 0 so the fields and
 * the chart are rebuilt on the UI thread. sendClick saves a changed mode under a new name, and
 * send pushes modeEntity to the current or selected lamps from a background thread.
 */
package com.daldetor.ledzeal.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.dao.LampDao;
import com.daldetor.ledzeal.dao.ModeDao;
import com.daldetor.ledzeal.entity.Instruction;
import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.entity.ModeEntity;
import com.daldetor.ledzeal.entity.ModeItemEntity;
import com.daldetor.ledzeal.ui.widget.ScrollTextView;
import com.daldetor.ledzeal.util.CalendarUtil;
import com.daldetor.ledzeal.util.ChartUtil;
import com.daldetor.ledzeal.util.ConstantValues;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;

@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class ProgramActivity extends BaseActivity {
	static final String TAG = "ProgramActivity";
	// Static, so the mode name, the mode and the selected channel outlive one instance of this
	// screen and are what the next onCreate starts from.
	private static String modeName;
	private static ModeEntity modeEntity;
	// Points of the channel shown, filled by initData; the focus, text and time listeners all
	// index it 0 to 7, so it must hold at least eight items once a channel is chosen.
	private ArrayList<ModeItemEntity> chData;
	// -1 means the all-channels view; 1 to 4 select a single channel.
	private static int curch = -1;

	ScrollView container;
	ScrollTextView title;
	LinearLayout chart;
	RelativeLayout layout_time_bright;
	Button btn_send;
	TextView tv_ch_all,tv_ch_1,tv_ch_2,tv_ch_3,tv_ch_4;
	TextView tv_time_0,tv_time_1,tv_time_2,tv_time_3,tv_time_4,tv_time_5,tv_time_6,tv_time_7;
	EditText et_bright_0,et_bright_1,et_bright_2,et_bright_3,et_bright_4,et_bright_5,et_bright_6,et_bright_7;

	// Replaced on every repaint, because the chart is built from a snapshot of curch and
	// modeEntity.
	private GraphicalView mChartView;
	// 0: refresh values and chart, 1: refresh values only, 100: send finished
	Handler handler = new Handler(){
		// Runs on the thread that created the activity, so sendInfo's worker thread can trigger
		// the toast through it.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				initData(curch);
				repaint();
				break;
			case 1:
				initData(curch);
				break;
			case 100:
				// Posted once per lamp whose packet was sent, so sending to three lamps shows
				// three toasts.
				Toast.makeText(LedApplication.context, "Send successfully",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program);

		// The mode name is chosen in order: an intent extra, then the mode of the lamp at
		// curPosition (an empty name falls back to "Sunny"), then "Sunny".
		if (getIntent() != null && getIntent().getExtras() != null) {
			modeName = getIntent().getExtras().getString(ConstantValues.MODE_NAME);
		} else if (LedApplication.curPosition != -1) {
			modeName = LedApplication.lampList.get(LedApplication.curPosition)
					.getModename();
			if (TextUtils.isEmpty(modeName))
				modeName = "Sunny";
		} else {
			modeName = "Sunny";
		}
		modeEntity = ModeDao.getInstance().getByName(modeName);
		// A name with no stored mode falls back to "Sunny", so the rest of the screen gets a
		// non-null modeEntity as long as that mode is stored.
		if (modeEntity == null) {
			modeName = "Sunny";
			modeEntity = ModeDao.getInstance().getByName(modeName);
		}
		initView();
		// The chart is built before initData. With curch -1, initData returns before it touches
		// chData.
		initChart(curch);
		initData(curch);
		title.setText(modeName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, so a background chosen on another screen shows when the user
		// comes back.
		setBg();
	}

	@Override
	public void setBg() {
		// The drawable is shared through LedApplication rather than held by this screen.
		container.setBackgroundDrawable(LedApplication.drawable);
	}
	
	private void initChart(int ch) {
		// Built from the curch field; the ch argument does not affect the chart.
		mChartView = ChartUtil.getChartView(this, curch, modeEntity);
		chart.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mChartView.repaint();
	}
	private void repaint() {
		mChartView = ChartUtil.getChartView(this, curch, modeEntity);
		// Old views are removed first; without it each refresh would stack another chart in the
		// layout.
		chart.removeAllViews();
		chart.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void initView() {
		container = (ScrollView) findViewById(R.id.container);
		
		title = (ScrollTextView) findViewById(R.id.title);
		layout_time_bright = (RelativeLayout) findViewById(R.id.layout_time_bright);
		btn_send = (Button) findViewById(R.id.btn_send);
		chart = (LinearLayout) findViewById(R.id.chart);
		
		tv_ch_all = (TextView) findViewById(R.id.tv_ch_all);
		tv_ch_1 = (TextView) findViewById(R.id.tv_ch_1);
		tv_ch_2 = (TextView) findViewById(R.id.tv_ch_2);
		tv_ch_3 = (TextView) findViewById(R.id.tv_ch_3);
		tv_ch_4 = (TextView) findViewById(R.id.tv_ch_4);
		
		tv_time_0 = (TextView) findViewById(R.id.tv_time_0);
		tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
		tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
		tv_time_3 = (TextView) findViewById(R.id.tv_time_3);
		tv_time_4 = (TextView) findViewById(R.id.tv_time_4);
		tv_time_5 = (TextView) findViewById(R.id.tv_time_5);
		tv_time_6 = (TextView) findViewById(R.id.tv_time_6);
		tv_time_7 = (TextView) findViewById(R.id.tv_time_7);
		
		et_bright_0 = (EditText) findViewById(R.id.et_bright_0);
		et_bright_1 = (EditText) findViewById(R.id.et_bright_1);
		et_bright_2 = (EditText) findViewById(R.id.et_bright_2);
		et_bright_3 = (EditText) findViewById(R.id.et_bright_3);
		et_bright_4 = (EditText) findViewById(R.id.et_bright_4);
		et_bright_5 = (EditText) findViewById(R.id.et_bright_5);
		et_bright_6 = (EditText) findViewById(R.id.et_bright_6);
		et_bright_7 = (EditText) findViewById(R.id.et_bright_7);
		
		// Each watcher carries its field's view id so one class can map eight fields to chData
		// indices 0 to 7.
		et_bright_0.addTextChangedListener(new MyTextWatcher(R.id.et_bright_0));
		et_bright_1.addTextChangedListener(new MyTextWatcher(R.id.et_bright_1));
		et_bright_2.addTextChangedListener(new MyTextWatcher(R.id.et_bright_2));
		et_bright_3.addTextChangedListener(new MyTextWatcher(R.id.et_bright_3));
		et_bright_4.addTextChangedListener(new MyTextWatcher(R.id.et_bright_4));
		et_bright_5.addTextChangedListener(new MyTextWatcher(R.id.et_bright_5));
		et_bright_6.addTextChangedListener(new MyTextWatcher(R.id.et_bright_6));
		et_bright_7.addTextChangedListener(new MyTextWatcher(R.id.et_bright_7));
		
		// Losing focus resets the field to the stored value, undoing any entry the text watcher
		// rejected.
		et_bright_0.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_bright_1.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_bright_2.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_bright_3.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_bright_4.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_bright_5.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_bright_6.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_bright_7.setOnFocusChangeListener(new MyOnFocusChangeListener());
		
	}
	// Fills the panel from the chosen channel. -1 hides it and returns before chData is read; any
	// value outside -1..4 keeps the previous chData.
	private void initData(int ch) {
		switch (ch) {
		case -1:
			layout_time_bright.setVisibility(View.GONE);
			return;
		case 1:
			layout_time_bright.setVisibility(View.VISIBLE);
			chData = modeEntity.getCh1();
			break;
		case 2:
			layout_time_bright.setVisibility(View.VISIBLE);
			chData = modeEntity.getCh2();
			break;
		case 3:
			layout_time_bright.setVisibility(View.VISIBLE);
			chData = modeEntity.getCh3();
			break;
		case 4:
			layout_time_bright.setVisibility(View.VISIBLE);
			chData = modeEntity.getCh4();
			break;

		default:
			break;
		}
		// Setting each field's text also fires its MyTextWatcher, which writes the same value back
		// to the item.
		tv_time_0.setText(chData.get(0).getTime());
		tv_time_1.setText(chData.get(1).getTime());
		tv_time_2.setText(chData.get(2).getTime());
		tv_time_3.setText(chData.get(3).getTime());
		tv_time_4.setText(chData.get(4).getTime());
		tv_time_5.setText(chData.get(5).getTime());
		tv_time_6.setText(chData.get(6).getTime());
		tv_time_7.setText(chData.get(7).getTime());
		
		et_bright_0.setText(chData.get(0).getBright()+"");
		et_bright_1.setText(chData.get(1).getBright()+"");
		et_bright_2.setText(chData.get(2).getBright()+"");
		et_bright_3.setText(chData.get(3).getBright()+"");
		et_bright_4.setText(chData.get(4).getBright()+"");
		et_bright_5.setText(chData.get(5).getBright()+"");
		et_bright_6.setText(chData.get(6).getBright()+"");
		et_bright_7.setText(chData.get(7).getBright()+"");
	}
	class MyOnFocusChangeListener implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Example: the stored value is 80 and the user types 150; the watcher shows a toast
			// and keeps 80, and leaving the field puts 80 back. A cleared field is restored the
			// same way.
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.et_bright_0:
					et_bright_0.setText(chData.get(0).getBright()+"");
					break;
				case R.id.et_bright_1:
					et_bright_1.setText(chData.get(1).getBright()+"");
					break;
				case R.id.et_bright_2:
					et_bright_2.setText(chData.get(2).getBright()+"");
					break;
				case R.id.et_bright_3:
					et_bright_3.setText(chData.get(3).getBright()+"");
					break;
				case R.id.et_bright_4:
					et_bright_4.setText(chData.get(4).getBright()+"");
					break;
				case R.id.et_bright_5:
					et_bright_5.setText(chData.get(5).getBright()+"");
					break;
				case R.id.et_bright_6:
					et_bright_6.setText(chData.get(6).getBright()+"");
					break;
				case R.id.et_bright_7:
					et_bright_7.setText(chData.get(7).getBright()+"");
					break;
				default:
					break;
				}
				
			}
			
		}
	}
	// Stores a brightness typed into one of the eight fields into the matching chData item as soon
	// as the text changes.
	class MyTextWatcher implements TextWatcher{
		private int id;
		public MyTextWatcher( int id) {
			this.id = id;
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
			switch (id) {
			case R.id.et_bright_0:
				// An empty field returns without storing, so clearing a field leaves the item's
				// old value until focus is lost.
				if (TextUtils.isEmpty(s)) return;
				int bright = Integer.parseInt(s.toString());
				// Only 0 to 100 inclusive is stored; for example 100 is kept and 101 only raises
				// the toast.
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(0).setBright(bright);
				}
				break;
			case R.id.et_bright_1:
				if (TextUtils.isEmpty(s)) return;
				bright = Integer.parseInt(s.toString());
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(1).setBright(bright);
				}
				break;
			case R.id.et_bright_2:
				if (TextUtils.isEmpty(s)) return;
				bright = Integer.parseInt(s.toString());
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(2).setBright(bright);
				}
				break;
			case R.id.et_bright_3:
				if (TextUtils.isEmpty(s)) return;
				bright = Integer.parseInt(s.toString());
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(3).setBright(bright);
				}
				break;
			case R.id.et_bright_4:
				if (TextUtils.isEmpty(s)) return;
				bright = Integer.parseInt(s.toString());
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(4).setBright(bright);
				}
				break;
			case R.id.et_bright_5:
				if (TextUtils.isEmpty(s)) return;
				bright = Integer.parseInt(s.toString());
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(5).setBright(bright);
				}
				break;
			case R.id.et_bright_6:
				if (TextUtils.isEmpty(s)) return;
				bright = Integer.parseInt(s.toString());
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(6).setBright(bright);
				}
				break;
			case R.id.et_bright_7:
				if (TextUtils.isEmpty(s)) return;
				bright = Integer.parseInt(s.toString());
				if (bright < 0 || bright > 100) {
					Toast.makeText(LedApplication.context ,"between(0 - 100)", Toast.LENGTH_LONG).show();
				}else {
					chData.get(7).setBright(bright);
				}
				break;
			default:
				break;
			}
			
		}
		
	}

	// Opens a 24-hour TimePickerDialog for the tapped label, starting at that point's hour and
	// minute.
	public void timeClick(View v) {
		int id = 0;
		switch (v.getId()) {
		case R.id.tv_time_0:
			id = 0;
			break;
		case R.id.tv_time_1:
			id = 1;
			break;
		case R.id.tv_time_2:
			id = 2;
			break;
		case R.id.tv_time_3:
			id = 3;
			break;
		case R.id.tv_time_4:
			id = 4;
			break;
		case R.id.tv_time_5:
			id = 5;
			break;
		case R.id.tv_time_6:
			id = 6;
			break;
		case R.id.tv_time_7:
			id = 7;
			break;
		// Any other view leaves index 0, so the first point is edited.
		default:
			break;
		}
		ModeItemEntity item = chData.get(id);
		new TimePickerDialog(ProgramActivity.this, new MyOnTimeSetListener(id),
				item.getHour(), item.getMinute(), true).show();
	}

	// Checks the picked time against the point's neighbours before storing it; position is fixed
	// when the dialog is created.
	class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {
		private int position;
		private ModeItemEntity item;
		public MyOnTimeSetListener(int position) {
			this.position = position;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			item = chData.get(position);
			StringBuilder sb = new StringBuilder();

			// Builds "HH:mm" with pad, so 7 hours 5 minutes becomes "07:05".
			sb.append(pad(hourOfDay)).append(":").append(pad(minute));
			// the new time must stay between its neighbours
			boolean flag = true;

			// The first point has no predecessor, so this check is skipped for position 0.
			if (position > 0) {
				ModeItemEntity pre = chData.get(position - 1);
				if (CalendarUtil.compare(pre.getTime(), sb.toString())) {
					flag = true;
				} else {
					flag = false;
					Toast.makeText(LedApplication.context,
							"Time must be greater than the previous",
							Toast.LENGTH_LONG).show();
				}
			}

			// Runs only if the previous check passed; the last point has no successor. In both
			// checks compare gets the earlier time first, and a true result lets the time through.
			if (flag && position + 1 < chData.size()) {
				ModeItemEntity after = chData.get(position + 1);
				if (CalendarUtil.compare(sb.toString(), after.getTime())) {
					flag = true;
				} else {
					flag = false;
					Toast
							.makeText(LedApplication.context,
									"Time must be smaller than the after",
									Toast.LENGTH_LONG).show();
				}
			}
			if (flag) {
				item.setTime(sb.toString());
			}
			// Posted even when the time was rejected, so the label and chart are redrawn with the
			// stored values.
			handler.sendEmptyMessage(0);
		}
	}

	// Selects a channel tab: the chosen tab gets the ch_bg drawable and the others a flat colour,
	// then message 0 reloads the panel and the chart for the new curch.
	public void chClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ch_all:
			curch = -1;
			tv_ch_all.setBackgroundResource(R.drawable.ch_bg);
			tv_ch_1.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_2.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_3.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_4.setBackgroundColor(Color.parseColor("#8a194c74"));
			break;
		case R.id.tv_ch_1:
			curch = 1;
			tv_ch_all.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_1.setBackgroundResource(R.drawable.ch_bg);
			tv_ch_2.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_3.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_4.setBackgroundColor(Color.parseColor("#8a194c74"));
			break;
		case R.id.tv_ch_2:
			curch = 2;
			tv_ch_all.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_1.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_2.setBackgroundResource(R.drawable.ch_bg);
			tv_ch_3.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_4.setBackgroundColor(Color.parseColor("#8a194c74"));
			break;
		case R.id.tv_ch_3:
			curch = 3;
			tv_ch_all.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_1.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_2.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_3.setBackgroundResource(R.drawable.ch_bg);
			tv_ch_4.setBackgroundColor(Color.parseColor("#8a194c74"));
			break;
		case R.id.tv_ch_4:
			curch = 4;
			tv_ch_all.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_1.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_2.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_3.setBackgroundColor(Color.parseColor("#8a194c74"));
			tv_ch_4.setBackgroundResource(R.drawable.ch_bg);
			break;
		default:
			break;
		}
		handler.sendEmptyMessage(0);
	}

	// Opens the mode selection screen and finishes this one.
	public void rightTitleViewClick(View v) {
		Intent intent = new Intent(ProgramActivity.this, ModeSelectActivity.class);
		startActivity(intent);
		finish();
	}

	// Zero-pads single digits for the time text, e.g. 9 gives "09" and 12 gives "12".
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	// If the edited mode differs from the stored one, the user is asked for a name. The edit is
	// then saved as a new mode, becomes this screen's mode and is assigned to the target lamps.
	public void sendClick(View v) {

		// The stored mode under the current name is compared with the edited modeEntity; only a
		// difference leads to the naming dialog.
		ModeEntity old = ModeDao.getInstance().getByName(modeName);
		if (!old.equals(modeEntity)) {
			// "HH" is the 24-hour clock, so a morning and an evening time give different names.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			final EditText editText = new EditText(this);
			// The default name is "NoName" plus a 14-digit local timestamp, which the user may
			// edit.
			editText.setText("NoName"+sdf.format(new Date(System.currentTimeMillis())));
			new AlertDialog.Builder(this).setTitle("Please input the name")
			.setView(editText).setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The new mode takes the edited mode's four channel lists under the
							// entered name.
							ModeEntity mode = new ModeEntity();
							mode.setName(editText.getText().toString());
							mode.setCh1(modeEntity.getCh1());
							mode.setCh2(modeEntity.getCh2());
							mode.setCh3(modeEntity.getCh3());
							mode.setCh4(modeEntity.getCh4());
							ModeDao.getInstance().save(mode);
							// modeName now points to the saved mode, so a later sendClick with no
							// further edits compares against it.
							modeName = mode.getName();
							title.setText(modeName);
							
							// The targets are the same as in send: the lamp at curPosition if one
							// is set, otherwise each selected index in lampList.
							if (LedApplication.curPosition != -1) {
								LampEntity lamp = LedApplication.lampList
										.get(LedApplication.curPosition);
								lamp.setModename(mode.getName());
								LampDao.getInstance().saveOrUpdateEntity(lamp);
							} else {
								List<Integer> list = LedApplication
										.getSelected();
								if (list != null && list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										LampEntity lamp = LedApplication.lampList
												.get(list.get(i));
										lamp.setModename(mode.getName());
										LampDao.getInstance().saveOrUpdateEntity(lamp);
									}
								}
							}
							
							
						}
					}).setNegativeButton("Cancel", null).show();
		}
		// show() returns at once, so send() runs without waiting for the dialog and sends
		// modeEntity's current channels whatever the answer is.
		send();

	}


	// Sends on a new thread because Android does not allow network operations on the main thread.
	private void send() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (LedApplication.curPosition != -1) {
					LampEntity lamp = LedApplication.lampList
							.get(LedApplication.curPosition);
					sendInfo(lamp);
				} else {
					List<Integer> list = LedApplication.getSelected();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							sendInfo(LedApplication.lampList.get(list.get(i)));
						}
					}
				}
			}
		}).start();
	}

	// Sends modeEntity to one lamp as a single datagram on the shared LedApplication.comm_sock, to
	// the lamp's own address and port.
	private void sendInfo(LampEntity lamp) {
		try {
			String ip = lamp.getIpstr();
			// Resolving the host can block. An unresolvable address is only logged, with no toast,
			// and the loop in send moves on to the next lamp.
			InetAddress addr = InetAddress.getByName(ip);
			// buildCode2 encodes the lamp's light id together with the mode, and buliderSend turns
			// that into the bytes of the packet.
			byte[] sendData = Instruction.buliderSend(Instruction.buildCode2(
					lamp.getLightId(), modeEntity));
			DatagramPacket pack = new DatagramPacket(sendData, sendData.length,
					addr, lamp.getPort());
			LedApplication.comm_sock.send(pack);
			// Reached only when send did not throw, so the success toast is shown only for lamps
			// whose packet was sent.
			handler.sendEmptyMessage(100);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
