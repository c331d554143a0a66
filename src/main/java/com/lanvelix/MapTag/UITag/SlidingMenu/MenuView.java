/*
 * Provides the menu container: a RelativeLayout that holds a single content view at a time and
 * consumes clicks so they do not reach views underneath.
 */
package com.lanvelix.MapTag.UITag.SlidingMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MenuView extends RelativeLayout
{
	public MenuView(Context context) {
		super(context);
		init();
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		// 拦截点击事件，防止传到下层
		this.setClickable(true);
	}

	/**
	 * Removing the old children first means the new content replaces the previous one instead of
	 * stacking on top of it.
	 */
	public void setContent(View content) {
	  // clear
		if (getChildCount() > 0) {
			this.removeAllViews();
		}
		// add
		this.addView(content);
	}
}
