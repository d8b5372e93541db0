/*
 * Each saved mode is shown as a row through the view-holder pattern. A row's remove control takes
 * its mode out of both the list and the database, then redraws.
 */
package com.daldetor.ledzeal.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.dao.ModeDao;
import com.daldetor.ledzeal.entity.ModeEntity;

import java.util.List;

/**
 * Rows of saved modes; a row's remove control deletes that mode.
 */
public class ModeListAdapter extends BaseAdapter<ModeEntity> {

	public ModeListAdapter(Activity mContext, List<ModeEntity> mList) {
		super(mContext, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated only the first time. A recycled view brings its holder back
		// through its tag, which saves repeated findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.list_item_mode, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.list_item_name);
			holder.remove = convertView.findViewById(R.id.list_item_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(mList.get(position).getName());
		// A fresh listener is set on every bind because a recycled row may now show a different
		// position.
		holder.remove.setOnClickListener(new RemoveOnClickListener(position));
		return convertView;
	}

	class RemoveOnClickListener implements View.OnClickListener {
		private int position;

		public RemoveOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// remove(position) returns the removed entity, which ModeDao then deletes. The rows
			// after it shift down by one, and notifyDataSetChanged rebinds them so their listeners
			// take the new positions.
			ModeDao.getInstance().delete(mList.remove(position));
			notifyDataSetChanged();
		}
	}

	public static class ViewHolder {
		public TextView name;
		public View remove;
	}
}
