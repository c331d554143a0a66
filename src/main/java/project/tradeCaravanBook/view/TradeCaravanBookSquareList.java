/*
 * Lays out BannerItems as a vertical list of rows with two items per row, each row a horizontal
 * LinearLayout of TradeCaravanBookSquareItem views. populate scales the spacing to the outer
 * width, builds rows through buildRow and records each item view in itemViews so that clearViews
 * and release can release them. The first populate sets this list's margins; later calls clear the
 * previous rows instead.
 */
package project.tradeCaravanBook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerItem;
import unnamed.ItemCallback;

public class TradeCaravanBookSquareList extends LinearLayout {

	List<BannerItem> items;

	LinearLayout.LayoutParams listParams;

	ItemCallback callback;

	int spacing = 16;
	
	boolean firstLayout = true;
	
	List<TradeCaravanBookSquareItem> itemViews = new ArrayList<TradeCaravanBookSquareItem>();

	public TradeCaravanBookSquareList(Context context) {
		super(context);
	}

	public TradeCaravanBookSquareList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * A row holding only a left item marks that item as single, so it takes the wide layout across
	 * the full width. Each item gets height Integer.MIN_VALUE, which bind turns into a third of
	 * width.
	 */
	private LinearLayout buildRow(BannerItem left, BannerItem right, int width) {

		LinearLayout row = new LinearLayout(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Half the spacing goes below the row and half to the right of the left item, giving the
		// gaps between rows and between columns.
		params.setMargins(0, 0, 0, spacing/2);
		
		row.setLayoutParams(params);
		
		if (left != null) {
			
			TradeCaravanBookSquareItem leftView = new TradeCaravanBookSquareItem(getContext());
			
			if (right == null)
				leftView.setSingleInRow(true);
			
			leftView.bind(left, width, Integer.MIN_VALUE);
			
			LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams) leftView.getLayoutParams();
			
			paramsL.setMargins(0, 0, spacing/2, 0);

			leftView.setLayoutParams(paramsL);
			
			leftView.setCallback(callback);

			row.addView(leftView);

			itemViews.add(leftView);
		}

		if (right != null) {
			
			TradeCaravanBookSquareItem rightView = new TradeCaravanBookSquareItem(getContext());
			
			rightView.bind(right, width, Integer.MIN_VALUE);

			rightView.setCallback(callback);

			row.addView(rightView);

			itemViews.add(rightView);
		}

		
		return row;
	}

	
	/**
	 * Removes the rows and releases every tracked item before itemViews is emptied, so a new
	 * populate starts without the old item views.
	 */
	private void clearViews() {
		removeAllViews();
		if(itemViews != null) {
			for(int i = 0; i < itemViews.size(); i++)
				itemViews.get(i).release();
			itemViews.clear();
		}
	}
	
	public void release() {
		if(items != null) {
			items = null;
		}
		
		listParams = null;
		
		callback = null;
		
		if(itemViews != null) {
			for(int i = 0; i < itemViews.size(); i++) {
				itemViews.get(i).release();
				itemViews.get(i).destroyDrawingCache();
			}
			itemViews = null;
		}
	}
	
	public void setCallback(ItemCallback callback) {
		this.callback = callback;
	}

	public void populate(List<BannerItem> items, int outerWidth) {

		spacing = 16;
		
		listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Spacing scales from 16 at width 720, so an outerWidth of 1080 gives 24.
		spacing = spacing * outerWidth / 720;
		
		if (firstLayout) {

			listParams.setMargins(spacing, spacing, spacing, spacing);
			
			setLayoutParams(listParams);
			
			firstLayout = false;
			
		} else
			clearViews();
		
		setOrientation(LinearLayout.VERTICAL);
		
		setGravity(Gravity.TOP);

		if (items != null) {
			this.items = items;
			
		} else
			this.items = new ArrayList<BannerItem>();
		
		// The row count rounds up: 5 items give 3 rows, and the last row holds only item 4.
		int rows = this.items.size() / 2;

		if (this.items.size() % 2 != 0)
			rows++;
		
		for (int i = 0; i < rows; i++) {
			
			int left = i * 2, right = left + 1;
			
			BannerItem leftData = (left < this.items.size()) ? (this.items.get(left)) : null;
			
			BannerItem rightData = (right < this.items.size()) ? (this.items.get(right)) : null;

			// Each row gets the outer width minus the left and right margins, for example 1080 -
			// 48 = 1032.
			LinearLayout row = buildRow(leftData, rightData, outerWidth - spacing*2);
			
			addView(row);
		}
	}
}
