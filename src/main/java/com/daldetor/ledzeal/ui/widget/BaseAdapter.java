/*
 * A list adapter base that answers count, item and id from mList, so a subclass only builds rows
 * in getView. The one-argument constructor starts from an empty ArrayList.
 */
package com.daldetor.ledzeal.ui.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mList; subclasses build the rows.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Activity mContext;
	protected List<T> mList;

	public BaseAdapter(Activity mContext) {
		this(mContext, new ArrayList<T>());
	}

	public BaseAdapter(Activity mContext, List<T> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller refreshes the view
	 * itself.
	 */
	public void setList(List<T> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an id is not stable once rows are removed or reordered.
		return position;
	}
}
