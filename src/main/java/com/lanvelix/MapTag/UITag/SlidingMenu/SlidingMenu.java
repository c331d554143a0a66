/*
 * Stacks three layers in one RelativeLayout: a MenuView at the bottom, a background layer above
 * it, and a SlidingLayout on top that holds the main content. The SlidingLayout is constructed
 * with this container. Menu width, opening and toggling are delegated to it, and the two content
 * views go to MenuView and SlidingLayout respectively.
 */
package com.lanvelix.MapTag.UITag.SlidingMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.SlidingLayout;

public class SlidingMenu extends RelativeLayout
{
	public RelativeLayout backgroundLayer;
	private MenuView menu;
	private SlidingLayout sliding;

	public SlidingMenu(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The order matters: backgroundLayer must exist before setupLayers, and the menu is added
	 * first so it takes index 0 below the later layers.
	 */
	private void init(Context context) {
		backgroundLayer = new RelativeLayout(context);
		// 拦截点击事件，防止传到下层
		this.setClickable(true);
		// 创建菜单层
		menu = new MenuView(context);
		// 将菜单层加入自身
		addMenu(menu);
		// 创建滑动组件
		sliding = new SlidingLayout(context, this);
		// 将该滑动组件添加到本控件的顶层中显示
		setupLayers(sliding);
	}

	public void setOffset(int width) {
		sliding.setMenuWidth(width);
	}

	public void setMenuContent(View view) {
		menu.setContent(view);
		menu.invalidate();
	}

	public boolean isOpen() {
		// Without a sliding layout the menu counts as closed.
		if (sliding != null)
			return sliding.isOpen();
		else
			return false;
	}

	public MenuView getMenuView() {
		return menu;
	}

	public void setMainContent(View view) {
		sliding.setContent(view);
		sliding.invalidate();
	}

	public SlidingLayout getSlidingHelper() {
		return sliding;
	}

	public void addMenu(View view)
	{	
		// The menu takes only the width of its content but the full height.
		addView(view, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		sliding.toggle();
	}
	
	public void setupLayers(View content)
	{
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams( 
					  ViewGroup.LayoutParams.MATCH_PARENT,
					  ViewGroup.LayoutParams.MATCH_PARENT);
		parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundLayer.setLayoutParams(parentParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
				 ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_LEFT);
		// 创建背景 View
		View background = new View(this.getContext());
		background.setBackgroundResource(2130837901);
		// 将背景 View 加到背景层中
		backgroundLayer.removeAllViews();
		backgroundLayer.addView(background, params);
		// 移除已有的背景层和内容层
		if(this.getChildCount() > 1) {
			this.removeViewAt(1);
			this.removeViewAt(1);
		}
		// Adding order sets the drawing order: the background layer draws above the menu and the
		// content above both.
		this.addView(backgroundLayer);
		// 加入主内容区域
		this.addView(content, new RelativeLayout.LayoutParams( 
				               ViewGroup.LayoutParams.MATCH_PARENT,
				               ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
