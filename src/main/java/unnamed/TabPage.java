/*
 * A horizontally scrolling, screen-wide strip holding one page's FlowerTabItems. FlowerTabBar
 * fills it and tracks hasHot and hotCount for the page's hot items that have not yet been tapped.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TabPage extends HorizontalScrollView {
	Context context = null;
	int rowCount = 0;
	RelativeLayout rowContainer = null;
	public boolean hasHot = false;
	public int hotCount = 0;
	public List<FlowerTabItem> items = null;

	public TabPage(Context context) {
		super(context);
		this.context = context;
		items = new ArrayList<FlowerTabItem>(4);
		rowContainer = new RelativeLayout(context);
		rowContainer.setGravity(Gravity.LEFT);
		rowContainer.setLayoutParams(new FrameLayout.LayoutParams(
				ScreenConfig.screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(rowContainer);
		setClickable(true);
		setFocusable(false);
		setEnabled(false);
		this.requestDisallowInterceptTouchEvent(true);
		setFadingEdgeLength((int) (ScreenConfig.screenWidth * 0.1));
		setHorizontalFadingEdgeEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setLayoutParams(new FrameLayout.LayoutParams(ScreenConfig.screenWidth,
				(int) ScreenConfig.itemHeight));
	}

	public void layoutRows() {
		// four items per row
		if (items.size() > 0) {
			// rowCount is the item count divided by four, rounded up: 9 items give 3 and 8 give 2.
			// With no items it stays 0.
			rowCount = (items.size() % 4 == 0) ? (items.size() / 4) : (1 + items
					.size() / 4);
		}
		// Each call adds a new LinearLayout holding every item. Since a view can have only one
		// parent, a second call would throw when re-adding the items.
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setLayoutParams(LayoutParamsConstants.wrapMatchParams);
		rowLayout.setGravity(Gravity.CENTER);
		rowContainer.addView(rowLayout);
		for (int tabIdx = 0; tabIdx < items.size(); tabIdx++) {
			rowLayout.addView(items.get(tabIdx));
		}
	}
}
