/*
 * A single-line TextView that scrolls long text as a marquee without stopping and without needing
 * real focus.
 */
package com.daldetor.ledzeal.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text, when too long, scrolls as a marquee.
 */
public class ScrollTextView extends TextView {

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee repeat forever.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * A marquee runs only in a focused view.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
