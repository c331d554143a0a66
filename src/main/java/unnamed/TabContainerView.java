/*
 * Builds a tab host from a panel table model: a scrollable strip of tab indicators above a content
 * frame, with optional left and right arrows. The constructor assembles the view tree and calls
 * setup(). reload then attaches each child's TabPageView, adds its tab, selects the model's tab
 * and styles every indicator. selectedBitmap and unselectedBitmap serve as fallbacks whenever a
 * tab has no image of its own. Tab switches go through onTabChanged, which restyles the tabs and
 * can open the new tab's target.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class TabContainerView extends TabHost implements
		TabHost.OnTabChangeListener {

	PanelTableComponent model;

	/**
	 * Fallback indicator backgrounds shared by all tabs, loaded from assets in the constructor.
	 */
	Bitmap selectedBitmap;
	Bitmap unselectedBitmap;
	Bitmap backgroundBitmap;

	int tabHeight = 60;
	
	/**
	 * Zero-based index of the selected tab; only reload sets it, from the model's 1-based value.
	 */
	int currentIndex = 0;
	LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	TabWidget tabWidget = null;
	ImageView leftArrow, rightArrow;

	/**
	 * One listener serves both arrows and tells them apart by view identity.
	 */
	OnClickListener arrowClickListener = new TabArrowClickListener(this);

	public TabContainerView(Context context, PanelTableComponent model) {
		super(context);
		this.model = model;
		setLayoutParams(new FrameLayout.LayoutParams(model.getLayoutWidth(),
				model.getLayoutHeight()));

		// Any exception here ends construction silently, leaving the rest of the view tree unbuilt
		// and fields such as tabWidget possibly null.
		try {
			selectedBitmap = AssetBitmapLoader.loadAssetBitmap("system/tabhost/tab_select@2x.png");
			unselectedBitmap = AssetBitmapLoader.loadAssetBitmap("system/tabhost/tab_unselect@2x.png");
			backgroundBitmap = AssetBitmapLoader.loadAssetBitmap("system/tabhost/background2old.png");

			setPadding(0, 0, 0, 0);

			tabWidget = new TabWidget(getContext());
			// TabHost.setup() finds its TabWidget by android.R.id.tabs, so this id is required.
			tabWidget.setId(android.R.id.tabs);
			tabWidget.setGravity(Gravity.CENTER);
			tabWidget.setKeepScreenOn(false);
			LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tabWidget.setLayoutParams(params);

			

			leftArrow = new ImageView(getContext());
			rightArrow = new ImageView(getContext());
			leftArrow.setOnClickListener(arrowClickListener);
			rightArrow.setOnClickListener(arrowClickListener);

				LinearLayout children = new LinearLayout(getContext());
				tabHeight = ScreenConfig.scaleToDesign(tabHeight);
				children.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 300));
				children.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				children.setBackgroundColor(Color.YELLOW);
				children.addView(tabWidget);

				HorizontalScrollView scroller = new HorizontalScrollView(getContext());
				scroller.setHorizontalScrollBarEnabled(false);
				scroller.setHorizontalFadingEdgeEnabled(false);
				scroller.addView(children);

				RelativeLayout tabHolder = new RelativeLayout(getContext());
				tabHolder.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 370));
				tabHolder.setBackgroundColor(0xff888888);

				// The arrows are added only when the version check for 1.5 fails; otherwise they
				// exist but are never placed in the layout.
				if (!DeviceUtils.isVersionAtLeast("1.5")) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					tabHolder.addView(leftArrow, layoutParams);
					leftArrow.setId(1);
					layoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

					tabHolder.addView(rightArrow, layoutParams);
					rightArrow.setId(2);
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				if (!DeviceUtils.isVersionAtLeast("1.5")) {
					// The ids 1 and 2 set on the arrows above anchor the scroller between them.
					layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
					layoutParams.addRule(RelativeLayout.LEFT_OF, 2);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				}
				tabHolder.addView(scroller, layoutParams);

				FrameLayout content = new FrameLayout(getContext());
				content.setId(100009);
				content.setLayoutParams(LayoutParamsConstants.matchParams);

				// setup() needs the content frame under android.R.id.tabcontent; this id replaces
				// the one set just before.
				content.setId(android.R.id.tabcontent);
				content.setPadding(0, 0, 0, 0);
				
				LinearLayout base = new LinearLayout(getContext());
				base.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				base.setOrientation(LinearLayout.VERTICAL);
				base.setBackgroundColor(Color.WHITE);
				base.setGravity(Gravity.CENTER);
				
				TextView ss = new TextView(getContext());
				ss.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,5));
				
				base.addView(tabHolder,LayoutParamsConstants.wrapParams);
				base.addView(content);
				
				addView(base);

				setOnTabChangedListener(this);
				setBackgroundColor(Color.TRANSPARENT);
				// setup() must come after base is attached, because it finds the widget and the
				// frame by id among this host's children.
				setup();

		} catch (Exception e) {
		}
	}

	/**
	 * Every child must be a TabPanelComponent whose view is a TabPageView. The model value is a
	 * 1-based tab number, so "2" selects index 1.
	 */
	public void reload() {
		try {
			applyStyle();
			int childCount = model.getChildren().size();

			for (int index = 0; index < childCount; index++) {
				Component componentModel = model.getChildren().get(index);
				componentModel.applyFullWidth();
				TabPageView pageView = (TabPageView) (componentModel).getView();
				pageView.attachTo(this);
				pageView.setIndicatorLabel(((TabPanelComponent) model.getChildren()
						.get(index)).getHint());
				addTab(pageView.getTabSpec());
			}

			// A non-numeric value throws, which skips tab selection and styling after the tabs
			// have been added.
			int current = Integer.parseInt(model.getValue());
			// Out-of-range values keep the previous currentIndex, which starts at 0.
			if (current > 0 && current <= model.getChildren().size()) {
				currentIndex = current - 1;
			}

			setCurrentTab(currentIndex);
			updateTabStyles();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyStyle() {
		int backgroundColor = model.getStyleAttributes().getColorOr(
				"background-color", 0);
		// A zero colour means unset, so the existing transparent background stays.
		if (backgroundColor != 0) {
			setBackgroundColor(backgroundColor);
		}
		String visibility = model.getVisibility();
		// An empty or "false" value hides the container; nothing here makes it visible again.
		if (StringUtils.isEmpty(visibility) == true
				|| "false".equalsIgnoreCase(visibility) == true) {
			this.setVisibility(View.GONE);
		}
	}

	public void recycleTabIcons() {
		leftArrow.setImageBitmap(null);
		rightArrow.setImageBitmap(null);
		for (int index = 0; index < tabWidget.getChildCount(); ++index) {
			// Each indicator's background must be a BitmapDrawable, as applyTabStyle sets. The
			// isRecycled check matters because tabs without their own image share the same
			// fallback bitmap.
			BitmapDrawable drawable = ((BitmapDrawable) tabWidget.getChildAt(
					index).getBackground());
			if (drawable != null && drawable.getBitmap() != null
					&& drawable.getBitmap().isRecycled() == false) {
				drawable.getBitmap().recycle();
			}
		}
	}

	/**
	 * Styling follows currentIndex, not getCurrentTab(), so it reflects the selection last set by
	 * reload.
	 */
	public synchronized void updateTabStyles() {
		int max = model.getChildren().size();
		for (int index = 0; index < max; index++) {
			if (index == currentIndex) {
				if (model.getChild(currentIndex).getView() != null) {
					((TabPageView) model.getChild(currentIndex).getView())
							.applyTabStyle(true, selectedBitmap, tabWidget
									.getChildAt(currentIndex));
				}
			} else {
				if (model.getChild(index).getView() != null) {
					((TabPageView) model.getChild(index).getView()).applyTabStyle(
							false, unselectedBitmap, tabWidget.getChildAt(index));
				}
			}
		}
	}

	public void onTabChanged(String arg0) {
		try {
			// Tab changes are ignored while the touch gate is disabled, leaving indicator styles
			// as they were.
			if (TouchGate.getInstance().isEnabled()) {
				int tabChildCount = tabWidget.getChildCount();
				for (int i = 0; i < tabChildCount; i++) {
					if (i == getCurrentTab()) {
						// The target is reset and opened only when a current page with a list root
						// exists; styling happens either way.
						if (PageNavigator.getInstance().getCurrentPage() != null
								&& PageNavigator.getInstance().getCurrentPage().listRoot != null) {
							TabPanelComponent target = (TabPanelComponent) model.getChild(i);

							if (!StringUtils.isEmpty(target.getTarget())) {
								target.reset();
								((TabPageView) model.getChild(i).getView())
										.openLink();
							}
						}
						((TabPageView) model.getChild(i).getView())
								.applyTabStyle(true, selectedBitmap, tabWidget
										.getChildAt(i));
					} else {
						((TabPageView) model.getChild(i).getView())
								.applyTabStyle(false, unselectedBitmap, tabWidget
										.getChildAt(i));

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
