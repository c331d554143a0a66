/*
 * Provides an AutoCompleteTextView whose decision to filter depends only on a switch, not on how
 * much text has been typed, and which keeps its own threshold clamped to be non-negative.
 */
package com.lanvelix.MapTag.UITag.Recordbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 可由开关决定是否总是触发过滤的 AutoCompleteTextView，阈值最小可为 0。
 * */
public class InstantAutoComplete extends AutoCompleteTextView {
	private boolean instantEnabled = true;
	private int threshold;

	public InstantAutoComplete(Context context) {
		super(context);
	}

	public InstantAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setInstantEnabled(boolean enabled) {
		instantEnabled = enabled;
	}

	@Override
	public boolean enoughToFilter() {
		 // Text length is ignored, so even empty input filters while the flag is true.
		 return instantEnabled;
	}

	@Override
	public int getThreshold() {
		return threshold;
	}

	@Override
	public void setThreshold(int value) {
		// A negative value is stored as 0, so -3 becomes 0; the value is kept only here and is not
		// passed to the superclass.
		if(value < 0)
		{
			value = 0;
		}
		this.threshold = value;		
	}
}
