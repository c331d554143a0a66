/*
 * Builds one tile of a grid from a BannerItem: a background colour, an icon image, and a title and
 * subtitle stacked at the bottom. bind sizes the tile from a row width and picks either a small
 * layout with a square icon or a wide layout with the icon on the right. It then takes the icon
 * from AsyncImageLoader or, when that returns null, starts an async load through UiHelper with
 * SquareImageCallback. setSingleInRow must be called before bind to have any effect, and release
 * drops references and recycles the held bitmap.
 */
package project.tradeCaravanBook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AsyncImageLoader;
import unnamed.BannerItem;
import unnamed.ColorParser;
import unnamed.DataKeys;
import unnamed.DrawableCallback;
import unnamed.ItemCallback;
import unnamed.SquareImageCallback;
import unnamed.SquareItemTouchListener;
import unnamed.UiHelper;

public class TradeCaravanBookSquareItem extends RelativeLayout {

	/**
	 * Set to this instance by bind and cleared by release.
	 */
	public TradeCaravanBookSquareItem self;
	
	public BannerItem data;
	
	public ImageView image;

	TextView titleView;

	TextView subtitleView;

	
	LinearLayout.LayoutParams itemParams;
	
	LinearLayout textContainer;

	RelativeLayout.LayoutParams imageParams;

	RelativeLayout.LayoutParams titleParams;

	RelativeLayout.LayoutParams subtitleParams;

	RelativeLayout.LayoutParams containerParams;


	/**
	 * When true, bind uses the wide layout and keeps the full given width; bind is the only place
	 * that reads it.
	 */
	boolean singleInRow = false;

	public ItemCallback callback;

	/**
	 * Holds the bitmap returned at once by AsyncImageLoader in bind, or null when the async path
	 * was taken; release recycles it unless it is already recycled.
	 */
	public Bitmap bitmap;

	public TradeCaravanBookSquareItem(Context context) {
		super(context);
	}

	public TradeCaravanBookSquareItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Drops references to child views, layout params and callbacks; the child views themselves are
	 * not removed from this layout here.
	 */
	public void release() {
		self = null;
		data = null;
		if (image != null) {
			image.destroyDrawingCache();
			if (image.getDrawingCache()!=null && !image.getDrawingCache().isRecycled())
				image.getDrawingCache().recycle();
		}
		
		titleView = null;
		
		subtitleView = null;
		
		itemParams = null;
		
		if (textContainer!=null) {
			textContainer.destroyDrawingCache();
			textContainer = null;
		}
		
		imageParams = null;

		titleParams = null;

		subtitleParams = null;

		containerParams = null;
		
		callback = null;
		
		touchListener = null;
		
		// bitmap is set to null only when it is recycled here; a bitmap that was already recycled
		// keeps its reference.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public void setCallback(ItemCallback callback) {
		this.callback = callback;
	}

	/**
	 * A null data is replaced by an empty BannerItem so the getters below have an object to read.
	 * width is the row width, and the tile's own width is derived from it.
	 */
	public void bind(BannerItem data, int width, int height) {

		self = this;
		
		if (data != null)
			this.data = data;

		else
			this.data = new BannerItem();

		// The row is split into thirds: a small tile spans one third and a wide tile two. For
		// example, width 720 gives unit 240.
		int unit = width / 3;

		int itemWidth, itemHeight;

		// Top padding scales with width against a 720 baseline, so width 720 gives 25 px.
		setPadding(5, width * 25 / 720, 5, 8);

		int align;

		// The small layout is used only when the tile shares its row and its size is not
		// DataKeys.bigKey, compared ignoring case; every other case takes the wide layout.
		if ( !singleInRow && (!DataKeys.bigKey.equalsIgnoreCase(this.data.getSize())) ) {
			// The square icon is centred at the top. With unit 240, integer division gives
			// 240*138/220 = 150.
			itemWidth = unit * 138 / 220;
			itemHeight = itemWidth;
			
			imageParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			imageParams.addRule(CENTER_HORIZONTAL);
			imageParams.addRule(ALIGN_PARENT_TOP);
			
			align = ALIGN_BOTTOM;

			width = unit;
			
		} else {
			
			// The icon has a 160:180 portrait shape. With unit 240 it is 480*160/450 = 170 wide
			// and 170*180/160 = 191 high.
			itemWidth = unit*2 * 160 / 450;
			itemHeight = itemWidth * 180 / 160;
			if (!singleInRow)
				width = unit*2;
			
			// This is computed after width is final, so a paired wide tile with unit 240 gets
			// 480*25/450 = 26, and a single tile 720 wide gets 40.
			int marginRight = width*25/450;
			
			imageParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			imageParams.addRule(ALIGN_PARENT_RIGHT);
			imageParams.addRule(CENTER_VERTICAL);
			
			imageParams.setMargins(0, 0, marginRight, 0);
			
			align = ALIGN_PARENT_BOTTOM;
		}

		// Integer.MIN_VALUE means no explicit height: use a third of the given width
		if (height == Integer.MIN_VALUE)
			height = unit;

		itemParams = new LinearLayout.LayoutParams(width, height);
		
		setLayoutParams(itemParams);
		
		int color = ColorParser.parseColor(this.data.getBg());
		
		setBackgroundColor(color);
		
		image = new ImageView(getContext());
		
		image.setLayoutParams(imageParams);
		
		// This call returns a ready bitmap or null. On null, a placeholder resource is shown and
		// imageLoadCallback receives the async result.
		bitmap = AsyncImageLoader.getInstance().loadBitmap(getContext(),	this.data.getIcon());
		
		if (bitmap == null) {
			
			UiHelper.getInstance().loadDrawableAsync(getContext(),
					imageLoadCallback, this.data.getIcon());
			
			image.setImageResource(2130837662);
			
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
		} else {
			
			image.setImageBitmap(bitmap);
			
			// FIT_XY stretches the loaded bitmap to the params size, while the placeholder keeps
			// its aspect ratio with FIT_CENTER.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		addView(image);

		containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Wide tiles pin the text to the tile bottom; small tiles align it with the bottom of the
		// icon.
		if (align == ALIGN_PARENT_BOTTOM)
			containerParams.addRule(ALIGN_PARENT_BOTTOM);
		
		else
			containerParams.addRule(ALIGN_BOTTOM, image.getId());

		textContainer = new LinearLayout(getContext());
		
		textContainer.setLayoutParams(containerParams);
		
		textContainer.setOrientation(LinearLayout.VERTICAL);
		
		textContainer.setGravity(Gravity.BOTTOM);

		addView(textContainer);

		titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		titleView = new TextView(getContext());
		titleView.setLayoutParams(titleParams);
		titleView.setGravity(Gravity.LEFT);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		titleView.setText(this.data.getTitle());
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		
		textContainer.addView(titleView);

		subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(ALIGN_BOTTOM, titleView.getId());
		
		subtitleView = new TextView(getContext());
		subtitleView.setLayoutParams(subtitleParams);
		subtitleView.setGravity(Gravity.LEFT);
		subtitleView.setTextSize(12);
		subtitleView.setTextColor(Color.WHITE);
		subtitleView.setText(this.data.getContent());
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		
		textContainer.addView(subtitleView);

		textContainer.setClickable(true);
		textContainer.setEnabled(true);
		textContainer.setFocusable(true);
		// Touches on the text area go to the SquareItemTouchListener created with this item.
		textContainer.setOnTouchListener(itemTouchListener);
	}

	/**
	 * Must be called before bind, which reads the flag while building the layout.
	 */
	public void setSingleInRow(boolean single) {
		this.singleInRow = single;
	}

	View.OnTouchListener touchListener;
	
	private View.OnTouchListener itemTouchListener = new SquareItemTouchListener(this);
	
	private DrawableCallback imageLoadCallback = new SquareImageCallback(this);

	/**
	 * Stores the listener in touchListener without calling the superclass, so this call does not
	 * attach it to this view.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		touchListener = l;
	}
}
