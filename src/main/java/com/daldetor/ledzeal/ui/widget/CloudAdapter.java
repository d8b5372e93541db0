/*
 * Shows a list of CloudEntity rows, each with an on/off icon, a time and two numbers, and writes
 * every edit straight back to preferences. getView builds each row's listeners for its position
 * when the row is drawn. On each change a listener updates the entity in mList and stores it with
 * SPUtil under "cloud-" plus the position, using CloudEntity.getString. It then calls
 * notifyDataSetChanged so the row redraws. The time is edited in a 24-hour TimePickerDialog, the
 * et_last field on key events and the et_level field on editor actions.
 */
package com.daldetor.ledzeal.ui.widget;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.entity.CloudEntity;
import com.daldetor.ledzeal.util.SPUtil;

import java.util.List;

public class CloudAdapter extends BaseAdapter<CloudEntity> {
	public CloudAdapter(Activity context) {
		super(context);
	}

	public CloudAdapter(Activity mContext, List<CloudEntity> mList) {
		super(mContext, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse their cached holder; new listeners are set on every draw so a
		// recycled row acts on its current position.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.list_item_cloud, null);
			holder.iv_state = (ImageView) convertView
					.findViewById(R.id.iv_state);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.et_last = (EditText) convertView.findViewById(R.id.et_last);
			holder.et_level = (EditText) convertView
					.findViewById(R.id.et_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CloudEntity item = mList.get(position);
		holder.iv_state.setImageResource(item.isState() ? R.drawable.on
				: R.drawable.off);
		holder.tv_time.setText(item.getTime());
		holder.et_last.setText(item.getLast() + "");
		holder.et_level.setText(item.getLevel() + "");
		holder.iv_state.setOnClickListener(new MyOnClickListener(position));
		holder.tv_time.setOnClickListener(new MyOnClickListener(position));
		holder.et_last.setOnKeyListener(new MyOnKeyListener(position));
		// The level field takes digits and shows a Done action, which fires the editor listener.
		holder.et_level.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		holder.et_level.setImeOptions(EditorInfo.IME_ACTION_DONE);
		holder.et_level.setOnEditorActionListener(new MyOnEditorActionListener(
				position));

		return convertView;
	}

	/**
	 * Handles taps on the state icon and on the time. The entity is read from mList at tap time,
	 * not when the row was drawn.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int position;
		private CloudEntity item;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			item = mList.get(position);
			switch (v.getId()) {
			case R.id.iv_state:
				if (item.isState()) {
					item.setState(false);
				} else {
					item.setState(true);
				}
				// The key depends only on the position, so each row has one stored entry that is
				// overwritten on every change.
				SPUtil.setString(LedApplication.context, "cloud-" + position,
						CloudEntity.getString(item));
				notifyDataSetChanged();
				break;
			case R.id.tv_time:
				// The time must be "HH:mm"-like, with at least two numeric parts; for example
				// "07:30" opens the picker at 7 and 30.
				String[] times = item.getTime().split(":");
				int mHour = Integer.parseInt(times[0]);
				int mMinute = Integer.parseInt(times[1]);
				new TimePickerDialog(mContext, new MyOnTimeSetListener(position), mHour, mMinute, true).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the picked time as two-digit hour and minute, for example 7 and 5 become "07:05",
	 * then saves and redraws.
	 */
	class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {
		private int position;
		private CloudEntity item;
		public MyOnTimeSetListener(int position) {
			this.position = position;
		}
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			item = mList.get(position);
			StringBuilder sb = new StringBuilder();
			sb.append(pad(hourOfDay)).append(":").append(pad(minute));
			item.setTime(sb.toString());
			SPUtil.setString(LedApplication.context, "cloud-" + position,
					CloudEntity.getString(item));
			notifyDataSetChanged();
		}
		
	}

	class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		private int position;
		private CloudEntity item;

		public MyOnEditorActionListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			item = mList.get(position);
			// Only Done or Enter (IME_NULL) with a number in the field changes the value, but the
			// save and refresh below run for every action. Empty text keeps the stored value.
			if ((actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_NULL) && !TextUtils.isEmpty(v.getText())) {
				switch (v.getId()) {
				case R.id.et_last:
					item.setLast(Integer.parseInt(v.getText().toString()));
					break;
				case R.id.et_level:
					item.setLevel(Integer.parseInt(v.getText().toString()));
					break;
				default:
					break;
				}
			}
			SPUtil.setString(LedApplication.context, "cloud-" + position,
					CloudEntity.getString(item));
			notifyDataSetChanged();
			// Returning false leaves the action unconsumed, so the field's default handling of
			// Done still runs.
			return false;
		}
	}

	/**
	 * Updates et_last from the field's text on key events and saves the entity.
	 */
	class MyOnKeyListener implements View.OnKeyListener {
		private int position;
		private CloudEntity item;

		public MyOnKeyListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// A key listener runs before the field handles the key, so on key-down the text does
			// not yet include the typed character; the key-up event then reads it.
			item = mList.get(position);
			// The value is the number the field shows; an empty field keeps the stored one. This
			// runs for every key event, both down and up.
			if (!TextUtils.isEmpty(((TextView) v).getText()))
				item.setLast(Integer.parseInt(((TextView) v).getText().toString()));
			SPUtil.setString(LedApplication.context, "cloud-" + position,
					CloudEntity.getString(item));
			notifyDataSetChanged();
			// Returning false lets the EditText still insert or delete the character.
			return false;
		}
	}

	/**
	 * Caches a row's views in its tag so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		public ImageView iv_state;
		public TextView tv_time;
		public EditText et_last;
		public EditText et_level;
	}

	/**
	 * Values from 0 to 9 get a leading zero, for example 5 gives "05"; 10 and above are returned
	 * as they are.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
}
