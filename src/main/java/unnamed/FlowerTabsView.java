/*
 * A full-screen light grey container stacking three views: a FlowerTabBar at the bottom, a
 * FlowerMapView filling the space above it, and a shadow image along the bar's top edge. build
 * creates and places all three. release releases the bar and the map, then removes every child.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

public class FlowerTabsView extends RelativeLayout {
	public PopupManager pageData = null;
	FlowerMapView contentView = null;
	FlowerTabBar tabsBar = null;
	CachedImageView shadowView = null;
	String tabsConfigPath = "localxml/dkkj/flowerTabs.xml";
	Context context = null;

	public FlowerTabsView(Context context, PopupManager pageData) {
		super(context);
		this.context = context;
		this.pageData = pageData;
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(0xFFF4F4F4);
		// setLayerType exists only from API level 11, so older devices skip this call.
		if (ScreenConfig.sdkVersion >= 11) {
			// 2 = hardware layer
			this.setLayerType(2, null);
		}
		this.setClickable(true);
	}

	public void build() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabsBar = new FlowerTabBar(context, pageData);
		tabsBar.buildTabs();
		// The bar gets id 1000 and is added first, so the map and the shadow can be placed ABOVE
		// it by that id.
		tabsBar.setId(1000);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(tabsBar, params);
		contentView = new FlowerMapView(context, pageData);
		contentView.setId(1001);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params1.addRule(RelativeLayout.ABOVE, 1000);
		addView(contentView, params1);
		shadowView = new CachedImageView(context);
		shadowView.setId(1002);
		shadowView.bringToFront();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		shadowView.setLayoutParams(params2);
		shadowView
				.setData("res://dkkj3.0/public/flower_bottom_shadow.png", null,
						"fill,pageWidth*0.01", null, null);
		params2.addRule(RelativeLayout.ABOVE, 1000);
		// The shadow is added after the map, so it draws over the map's lower edge.
		addView(shadowView, params2);
	}

	public void release() {
		pageData = null;
		// Children are released before removeAllViews detaches them.
		if (contentView != null) {
			contentView.release();
			contentView = null;
		}
		if (tabsBar != null) {
			tabsBar.release();
			tabsBar = null;
		}
		setBackgroundDrawable(null);
		removeAllViews();
		tabsConfigPath = null;
		context = null;
	}
}
