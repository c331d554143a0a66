/*
 * Holds one tab's page: a PageLayout, wrapped in a scroll view unless vertical scrolling is off,
 * plus the TabSpec and indicator that register it with a TabHost. attachTo must run before
 * setIndicatorLabel and getTabSpec, because it creates the TabSpec they use. addItems and
 * replaceItems fill the content and keep the model's child list and the layout in step, and
 * clearContent empties it. applyTabStyle switches the indicator's title colour and background
 * between the pressed and normal look.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

public class TabPageView extends LinearLayout {
	TextView titleView;
	TabPanelComponent item;
	TabHost.TabSpec tabSpec;
	TabHost tabHost;
	PageLayout contentView;

	public TabPageView(Context context, TabPanelComponent item) {
		super(context);
		this.item = item;
		contentView = new PageLayout(context);

		// A vertical scroll value of "false" (any case) adds the content directly. Any other value
		// wraps it in a scroll view. The value must not be null.
		if (item.getScrollFlags().getSecond().equalsIgnoreCase("false")) {
			addView(contentView);
		} else {
			AutoHideScrollView scrollView = new AutoHideScrollView(getContext());
			scrollView.addView(contentView);
			addView(scrollView);
		}

		setLayoutParams(LayoutParamsConstants.matchParams);
	}

	public void openLink() {
		if (StringUtils.isEmpty(item.getTarget()) == false) {

			ActionDispatcher.dispatchAction(PageNavigator.getInstance().getCurrentPage(), item.getTarget(), "", (byte) 1);
		}
	}

	public void attachTo(TabHost tabHost) {
		try {
			this.tabHost = tabHost;
			// Every page uses the same tag, and the content factory returns this view.
			tabSpec = this.tabHost.newTabSpec("tabInstance");
			tabSpec.setContent(new TabContentProvider(this));

		} catch (Exception e) {
		}
	}

	public void setIndicatorLabel(String label) {
		LinearLayout subContentView = new LinearLayout(getContext());

		titleView = new TextView(getContext());
		// The title text comes from item.getHint(), not from the label argument.
		titleView.setText(item.getHint());

		titleView.setTextColor(item.getStyle().getColorOr("font-color", Color.BLACK));
		titleView.setTextSize(item.getStyle().getIntAttr("font-size", 16));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setLayoutParams(LayoutParamsConstants.wrapMatchParams);

		subContentView.addView(titleView);
		subContentView.setGravity(Gravity.CENTER);
		subContentView.setOrientation(LinearLayout.VERTICAL);

		SizeSpec size = new SizeSpec();
		// Wrap-content is passed as the default for both dimensions.
		size.parseSizeWithDefaults(item.size, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		subContentView.setLayoutParams(new LinearLayout.LayoutParams(size.getWidth(), size.getHeight()));

		tabSpec.setIndicator(subContentView);
	}

	public void addItems(ArrayList<Component> items) {
		for (Component componentModel : items) {
			this.item.addChild(componentModel);
		}
		// Children are added to the model first, and then the same list is passed to the layout.
		appendItems(items);
	}

	public void applyTabStyle(boolean selected, Bitmap blockBitmap, View view) {
		try {
			if (selected) {
				if (titleView != null) {
					titleView.setTextColor(item.getStyle().getColorOr("font-color-press", Color.BLUE));
				}
				// The pressed look uses font-color-press (blue by default) and the item's press
				// image, falling back to the shared selected bitmap when that image is null.
				Bitmap tabBitmap = item.getBitmap(item.pressImage);

				// A null view changes only the title colour.
				if (view != null) {
					if (tabBitmap != null) {
						view.setBackgroundDrawable(new BitmapDrawable(tabBitmap));
					} else {
						view.setBackgroundDrawable(new BitmapDrawable(blockBitmap));
					}
				}
			} else {
				if (titleView != null) {
					titleView.setTextColor(item.getStyle().getColorOr("font-color", Color.BLACK));
				}
				// The normal look mirrors the pressed branch, with font-color (black by default),
				// the item's image and the unselected fallback.
				Bitmap tabBitmap = item.getBitmap(item.image);

				if (view != null) {
					if (tabBitmap != null) {
						view.setBackgroundDrawable(new BitmapDrawable(tabBitmap));
					} else {
						view.setBackgroundDrawable(new BitmapDrawable(blockBitmap));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearContent() {
		try {
			contentView.removeChildren();

			// Each child is released before the list is emptied.
			if (item.getChildren().size() > 0) {
				for (Component component : item.getChildren()) {
					component.release();
				}
			}
			item.getChildren().clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	public void replaceItems(ArrayList<Component> models) {
		// Clearing first keeps the model's children and the layout from mixing old and new rows.
		clearContent();
		addItems(models);
	}

	public void refreshTabHost() {
		PanelTableComponent parentComponent = (PanelTableComponent) item.getParent();

		// Styles are refreshed only when the parent panel exists and already has its view.
		if (parentComponent != null && parentComponent.getView() != null) {
			TabContainerView tabView = (TabContainerView) parentComponent.getView();
			tabView.updateTabStyles();
		}
	}

	public void appendItems(ArrayList<Component> items) {
		contentView.addChildren(items, 0);
	}

	public void loadContent() {
		try {
			applyStyle();

			View.MeasureSpec.makeMeasureSpec(ScreenConfig.marginBottom,
					View.MeasureSpec.EXACTLY);
			View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			// The model is handed to the layout before layoutAll runs.
			contentView.setModel(item);
			contentView.layoutAll();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyStyle() {
		int backgroundColor = item.getStyleAttributes().getColorOr("background-color", 0);

		// Zero counts as unset and leaves the current background.
		if (backgroundColor != 0) {
			setBackgroundColor(backgroundColor);
		}

		String visibility = item.getVisibility();
		// An empty or "false" value hides the page; it is not made visible again here.
		if (StringUtils.isEmpty(visibility) == true
				|| "false".equalsIgnoreCase(visibility) == true) {
			setVisibility(View.GONE);
		}
	}

	public TabHost.TabSpec getTabSpec() {
		return tabSpec;
	}

	public void showEmptyMessage() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(getContext());
		// Top padding is a fifth of the screen height; for example, 800 pixels gives 160.
		text.setPadding(0, ScreenConfig.screenHeight / 5, 0, 0);
		text.setTextColor(0xff003399);
		text.setTextSize(22);
		text.setText("没有获取到相关数据");
		layout.addView(text);
		contentView.addView(layout);
	}

	public void clearBackground() {
		this.setBackgroundColor(Color.TRANSPARENT);
	}
}
