package com.lanvelix.MapTag.SysTag.ProTag.tab;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.TabChangeListener;
import unnamed.TabClickListener;

/**
 * Row of tabs: every child added is a tab, and a click on it reports the tab's index to the
 * tab change listener.
 */
public class TabWidget extends LinearLayout {
	private TabChangeListener listener;

	public TabWidget(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setTabChangeListener(TabChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void addView(View child) {
		child.setOnClickListener(new TabClickListener(this, getChildCount(), null));
		super.addView(child);
	}

	/** The widget's tab change listener. */
	public static TabChangeListener getTabChangeListener(TabWidget widget) {
		return widget.listener;
	}
}
