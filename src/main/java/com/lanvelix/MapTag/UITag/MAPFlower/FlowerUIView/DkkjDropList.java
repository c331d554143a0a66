/*
 * Spinner that shows its options in a full-screen dialog instead of the platform dropdown.
 * setItems wraps the string array in an ArrayAdapter built on the stored context, and setStyle
 * stores a text and three image paths and applies them. performClick builds a fresh ListView
 * inside a FullScreenDialog on every open. Selection changes, item clicks and dialog dismissal are
 * each handled by a separate listener class that receives this view; selectionListener is only
 * stored here.
 */
package com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import com.lanvelix.creditspace.R;

import unnamed.DropListAdapter;
import unnamed.DropListDismissListener;
import unnamed.DropListItemClickListener;
import unnamed.DropListItemSelectedListener;
import unnamed.FullScreenDialog;
import unnamed.Recyclable;
import unnamed.StatusListener;
import unnamed.UiHelper;

public class DkkjDropList extends Spinner implements Recyclable {
	/**
	 * 选项之上的文本
	 */
	public String text = null;
	
	/**
	 * 背景最左边图标
	 */
	public String leftImage = null;

	/**
	 * 背景图最右边的图标
	 */
	public String rightImage = null;
	
	/**
	 * 下拉箭头
	 */
	public String arrowImage = null;
	
	/**
	 * setItems and the dialog in performClick use this field, while the ListView uses
	 * getContext(); setContext can replace it, and recycle nulls it.
	 */
	Context context = null;
	
	/**
	 * 选择监听
	 */
	public StatusListener selectionListener = null;
	
	/**
	 * 选项列表
	 */
	public String[] items = null;
	
	ArrayAdapter<String> adapter;
	
	public DkkjDropList(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		setupListeners();
	}
	
	public DkkjDropList(Context context) {
		super(context);
		this.context = context;
		setupListeners();
	}
	
	private void setupListeners() {
		this.setOnItemSelectedListener(new DropListItemSelectedListener(this));
	}
	
	void refresh() {
		// Clears any background color, then gives the three image paths to applyLayoutParams.
		this.setBackgroundColor(Color.TRANSPARENT);
		UiHelper.getInstance().applyLayoutParams(this, this.leftImage, this.rightImage, this.arrowImage);
	}

	public void setContext(Context c) {
		this.context = c;
	}

	public void setSelectionListener(StatusListener lis) {
		this.selectionListener = lis;
	}
	
	/**
	 * @param text    选项之上的文本
	 * @param leftImage    背景最左边图标
	 * @param rightImage        背景图最右边的图标
	 * @param arrowImage        下拉箭头
	 */
	public void setStyle(String text, String leftImage, String rightImage,
			String arrowImage) {
		this.text = text;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.arrowImage = arrowImage;
		this.refresh();
	}
	
	/**
	 * Builds a new adapter on each call from the stored context. The adapter holds a copy of the
	 * array, so items must not be null.
	 */
	public void setItems(String[] items) {
		this.items = items;
		adapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_layout, new ArrayList<String>(Arrays.asList(items)));
		this.setAdapter(adapter);
	}

	@Override
	protected void attachViewToParent(View child, int index,
			ViewGroup.LayoutParams params) {
		super.attachViewToParent(child, index, params);
	}
	
	@Override
	public void recycle() {
		if (adapter != null)
		{
			// Clears the adapter's own list, which is the ArrayList copy made in setItems, so the
			// items array passed in is not touched.
			adapter.clear();
			adapter = null;
		}
		this.text = null;
		this.leftImage = null;
		this.rightImage = null;
		this.arrowImage = null;
		this.setBackgroundDrawable(null);
		this.items = null;
		this.context = null;
	}

	@Override
	public boolean performClick() {
		// Replaces the Spinner popup: it always returns true and never calls super, so the
		// platform dropdown never opens. A new dialog and list are built on each click, and the
		// dialog is shown before the list is added to it.
		FullScreenDialog menu = new FullScreenDialog(
				context,
				null,
				null,
				null,
				"",
				true, true);
		menu.show();
		ListView listView = new ListView(this.getContext());
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new DropListAdapter(this, this.getContext()));
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(0xffbbbbbb));
		listView.setDividerHeight(1);
		// Starts the list at the first row regardless of the current selection.
		listView.setSelection(0);
		menu.addContentView(listView);
		// 点击事件
		listView.setOnItemClickListener(new DropListItemClickListener(this, menu));
		// The dismiss listener receives this view, and the item click listener also receives the
		// dialog.
		menu.setOnDismissListener(new DropListDismissListener(this));
		return true;
	}
	
}
