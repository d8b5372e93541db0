/*
 * Draws each lamp in mList with its name, address and a checkbox. The checkbox state lives in
 * LedApplication.isSelected, keyed by list position, so it survives row recycling and
 * SearchActivity can read and reset it. Tapping the name stores that row in
 * LedApplication.curPosition and opens ProgramActivity. A long press opens a dialog that renames
 * the lamp and saves it through LampDao.
 */
package com.daldetor.ledzeal.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.dao.LampDao;
import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.ui.activity.ProgramActivity;

import java.util.List;

public class LampAdapter extends BaseAdapter<LampEntity> {
	public LampAdapter(Activity context) {
		super(context);
	}

	public LampAdapter(Activity mContext, List<LampEntity> mList) {
		super(mContext, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their views cached in a ViewHolder tag; recycled rows reuse
		// that holder.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.list_item_lamp, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.ip = (TextView) convertView
					.findViewById(R.id.ip);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LampEntity item = mList.get(position);
		holder.name.setText(item.getName());
		holder.ip.setText(item.getIpstr());
		// A fresh listener per position, since rows are recycled. It is set before setChecked, so
		// the recycled row's old listener does not write this row's state to its own position.
		holder.check.setOnCheckedChangeListener(new MyOnCheckedChangeListener(
				position));
		// isSelected needs an entry for each position drawn; SearchActivity fills one per lamp
		// whenever it loads the list.
		holder.check.setChecked(LedApplication.isSelected.get(position));
		holder.name.setOnLongClickListener(new MyOnLongClickListener(position));
		holder.name.setOnClickListener(new NameOnClickListener(position));

		return convertView;
	}

	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public MyOnCheckedChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Writes the box's state back to the shared map, where SearchActivity's OK handler
			// reads the selection.
			LedApplication.isSelected.put(position, isChecked);
		}
	}

	class NameOnClickListener implements View.OnClickListener {
		private int position;
		private LampEntity item;

		public NameOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The same shared curPosition that SearchActivity sets also selects which lamp
			// ProgramActivity works on.
			LedApplication.curPosition = position;
			Intent intent = new Intent(mContext, ProgramActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			mContext.startActivity(intent);
		}
	}

	class MyOnLongClickListener implements View.OnLongClickListener {
		private int position;
		private LampEntity item;

		public MyOnLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			// The entity is captured at press time. Yes shows the entered text, renames the lamp,
			// saves it and redraws; Cancel only closes the dialog.
			item = mList.get(position);
			final EditText editText = new EditText(mContext);
			editText.setText(item.getName());
			AlertDialog.Builder inputDialog = new AlertDialog.Builder(mContext);
			inputDialog.setTitle("Please input")
					.setView(editText)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Toast.makeText(
											mContext,
											"The content you input is："
													+ editText.getText(),
											Toast.LENGTH_SHORT).show();
									item.setName(editText.getText().toString());
									LampDao.getInstance().saveOrUpdateEntity(item);
									notifyDataSetChanged();
								}
							}).setNegativeButton("Cancel", null).show();
			// The long press is consumed, so the name's click listener does not run on release.
			return true;
		}
	}

	/**
	 * Caches a lamp row's name, address and checkbox views.
	 */
	public static class ViewHolder {
		public TextView name;
		public TextView ip;
		public CheckBox check;
	}

}
