package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Panel holding a cover-flow gallery whose items are bitmaps loaded for each item of the page
 * element.
 */
public class CoverFlowPanelView extends RelativeLayout {
	Bitmap background = null;
	public BitmapAdapter adapter = null;
	volatile boolean pending = false;
	Runnable refreshTask = new GallerySelectActionRunnable(this);
	CoverFlowGallery wheel;
	NodeListView page;
	public CoverFlowPanelView(Context context,NodeListView page) {
		super(context);
		this.page = page;
		setLayoutParams(new RelativeLayout.LayoutParams(ScreenConfig.marginBottom,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		wheel = new CoverFlowGallery(context);
		wheel.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Replaces the layout params set above with the page's width and height.
		setLayoutParams(new RelativeLayout.LayoutParams(
				page.getLayoutWidth(), page.getLayoutHeight()));
		// Negative spacing makes neighbouring items overlap by 5 px.
		wheel.setSpacing(-5);
		addView(wheel);
		// A ViewGroup skips onDraw by default; this turns drawing on.
		setWillNotDraw(false);
	}
	

	public CoverFlowGallery getWheel(){
		return wheel;
	}
	/**
	 * Must run before the gallery is used, since it builds the adapter and attaches it.
	 */
	public void bindData(){
		pending = false;
		if (background == null) {
			InputStream in = getContext().getResources().openRawResource(R.drawable.loc_arrow);
			try {
				background = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		applyStyle();
		wheel.setSecondaryScale(page.selector.getHeight());
		wheel.setPrimaryScale(page.selector.getWidth());
		// Selection callbacks fire only once a fling settles, not during it.
		wheel.setCallbackDuringFling(false);
		wheel.setOnItemSelectedListener(new SelectionDelayListener(this));
		refreshAdapter();
		wheel.setAdapter(adapter);
		try{
			// The selected index defaults to 1 and is applied only if it is below the item count.
			// A parse failure is logged and ignored.
			int selected = Integer.parseInt(page.getAttribute(AttributeNames.attrSelectedIndex,"1"));
			if(wheel.getAdapter().getCount()>selected){
				wheel.setSelection(selected);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	public void applyStyle(){
		StyleAttributes touch = page.getStyleAttributes();
		String tvals = page.getStyleAttributes().getAttrOr("text-align", "center,center");
		GravityApplier property = new GravityApplier();
		property.applyAlignment(tvals, "center", "center");
		String ta = property.getHorizontal();
		String tv = property.getVertical();
		// An unrecognised alignment keeps centre on that axis. Every branch picks a nonzero
		// constant, so gravity is always set.
		int gravx =  Gravity.CENTER_HORIZONTAL, gravy = Gravity.CENTER_VERTICAL;
		if(ta.equalsIgnoreCase("left"))
			gravx = Gravity.LEFT;
		else if(ta.equalsIgnoreCase("right"))
			gravx = Gravity.RIGHT;
		
		if(tv.equalsIgnoreCase("top"))
			gravy = Gravity.TOP;
		else if(tv.equalsIgnoreCase("bottom"))
			gravy = Gravity.BOTTOM;
		
		int grav = 0;
		if(gravx!=0||gravy!=0){
			grav = gravx|gravy;
			setGravity(grav);
		}
		
		// A colour of 0 (fully transparent) is treated as unset.
		int bgColor = touch.getColorOr("background-color", 0);
		if(bgColor!=0){
			setBackgroundColor(bgColor);
		}
		String visibility = page.getVisibility();
		// An empty or "false" visibility uses GONE, so the panel takes no space.
		if(StringUtils.isEmpty(visibility)||"false".equalsIgnoreCase(visibility))
			setVisibility(View.GONE);
		
		
		
	}
	/**
	 * Requires a prior bindData, since adapter is used. Afterwards page and wheel are null, so the
	 * panel cannot be bound again.
	 */
	public void release(){
		if(background != null){
			background.recycle();
			background = null;
		}
		for(Map.Entry<Integer, Bitmap> entry:adapter.bitmapCache.entrySet()){
			if(entry.getValue()!=null)
				entry.getValue().recycle();
		}
		removeCallbacks(refreshTask);
		refreshTask = null;
		adapter.bitmapCache.clear();
		adapter.notifyDataSetInvalidated();
		
		adapter = null;
		wheel = null;
		page = null;
		this.removeAllViews();
		this.clearDisappearingChildren();
		System.gc();
		
	}
	/**
	 * Rebuilds the bitmap cache with one entry per page item, keyed by index, then notifies the
	 * gallery.
	 */
	public synchronized void refreshAdapter() {
		String url = page.properties.get("image");
		if(!StringUtils.isEmpty(url)){
			Bitmap bmp = page.bitmapCache.get(url);
			if(bmp!=null){
				setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		}
		
		if (adapter == null) {
			adapter = new BitmapAdapter(this,getContext());
		}
		adapter.bitmapCache.clear();
		for (int i = 0; i < page.items.size(); i++) {
			adapter.bitmapCache.put(i, adapter.loadBitmap(i));
		}
		adapter.notifyDataSetChanged();
	}
}
