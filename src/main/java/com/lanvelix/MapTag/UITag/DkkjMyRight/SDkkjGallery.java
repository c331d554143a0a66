/*
 * Wraps a CoverFlowGallery in a LinearLayout, sizes it and its items from the screen width, and
 * draws a row of page dots over it with the selected dot in red. loadImage shares one
 * ImageLoadTask per URL among every ImageView requesting that URL and runs new tasks on a cached
 * thread pool. setItems feeds the adapter and setSelectedIndex chooses the highlighted dot.
 * recycleBitmaps shuts down the pool and recycles the bitmaps the adapter reports as loaded.
 */
package com.lanvelix.MapTag.UITag.DkkjMyRight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CoverFlowGallery;
import unnamed.ImageInfoGalleryAdapter;
import unnamed.ImageInfo;
import unnamed.ImageLoadHandler;
import unnamed.ImageLoadTask;
import unnamed.PathResolver;
import unnamed.ScreenConfig;
import unnamed.UiHelper;

/**
 * 特殊适配的滑动图片浏览组件
 *
 */
public class SDkkjGallery extends LinearLayout {

	public Gallery.LayoutParams galleryParams;
	private CoverFlowGallery gallery;
	private ImageInfoGalleryAdapter adapter;
	private int selectedIndex = 0;
	public int itemWidth = 100;
	public int itemHeight = 100;
	Paint paint = new Paint();
	/**
	 * Entries are added per URL and not removed here, so a later request for the same URL joins
	 * the existing task instead of starting a new fetch.
	 */
	HashMap<String, ImageLoadTask> imageCache = null;
	BitmapDrawable background;
	ExecutorService executor = null;

	public SDkkjGallery(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		setup(context);
	}

	private void setup(Context context) {		
		// Needed so the overridden draw runs and the dots are painted.
		this.setWillNotDraw(false);
		gallery = new CoverFlowGallery(context);
		gallery.setHorizontalFadingEdgeEnabled(true);
		gallery.setFlingBlocked(true);
		
		background =  new BitmapDrawable(getResources(), UiHelper.getInstance().loadBitmap(context, PathResolver.getInstance().stripScheme("res://dkkj3.0/resolution/cardtable.png")));
		if(background != null){
			gallery.setBackgroundDrawable(background);
		}
				
		// The stream is closed in finally whether or not decoding throws; a failure to close is
		// only printed.
		if (placeholderBitmap == null) {
			// drawable resource used as placeholder image
			InputStream placeholderStream = getContext().getResources().openRawResource(
					2130837903);
			try {
				placeholderBitmap = BitmapFactory.decodeStream(placeholderStream);
			} finally {
				try {
					placeholderStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The gallery is 95.2% of the screen width with 2.4% margins on each side. On a 1080 px
		// screen that is 1028 px wide, 345 px high and 25 px margins.
		LayoutParams layoutParams = new LayoutParams((int)(ScreenConfig.screenWidth * 0.952), (int)(ScreenConfig.screenWidth * 0.320));
		layoutParams.setMargins((int)(ScreenConfig.screenWidth * 0.024), 0, (int)(ScreenConfig.screenWidth * 0.024), 0);
		gallery.setLayoutParams(layoutParams);
		// Items are square at 35% of the screen width, 378 px on a 1080 px screen.
		setItemSize((int)(ScreenConfig.screenWidth * 0.35), (int)(ScreenConfig.screenWidth * 0.35));
		adapter = new ImageInfoGalleryAdapter(this, context, null);
		gallery.setAdapter(adapter);
		this.addView(gallery);
		
		// These replace the field defaults with sizes scaled to the screen: on 1080 px, radius 8,
		// gap 19 and diameter 16.
		dotRadius = (int)(ScreenConfig.screenWidth * 0.008);
		dotGap = (int)(ScreenConfig.screenWidth * 0.018);
		dotDiameter = (int)(ScreenConfig.screenWidth * 0.015);
		
	}

	private void loadImage(ImageView imageView, String url) {
		if(imageCache==null){
			imageCache = new HashMap<String, ImageLoadTask>();
		}
		ImageLoadTask imageLoader = imageCache.get(url);
		// A task for this URL already exists, so this view is attached to it instead of starting
		// another fetch.
		if(imageLoader!=null){
			imageLoader.addTarget(imageView);
		}
		else{
			imageLoader = new ImageLoadTask(new ImageLoadHandler());
			imageLoader.addTarget(imageView);
			imageLoader.url = url;
			imageCache.put(url, imageLoader);
			// The pool is created the first time a URL without a task is requested.
			if(executor == null){
				executor = Executors.newCachedThreadPool();
			}
			executor.execute(imageLoader);
		}
	}
	
	/**
	 * Static entry point that lets code holding only a gallery reference reach the private
	 * loadImage.
	 */
	public static void loadImageFor(SDkkjGallery gal, ImageView imageView, String url){
		gal.loadImage(imageView, url);
	}
	
	/**
	 * shutdown lets tasks already submitted finish but accepts no new ones. Adapter bitmaps are
	 * recycled, skipping null entries and bitmaps that are already recycled.
	 */
	public void recycleBitmaps() {
		if (executor != null){
			executor.shutdown();
		}

		if (adapter.getLoadedBitmaps() != null && adapter.getLoadedBitmaps().size() > 0) {
			int count = adapter.getLoadedBitmaps().size();
			for (int index = 0; index < count; index++) {
				if (adapter.getLoadedBitmaps().get(index) != null) {
					if (!adapter.getLoadedBitmaps().get(index).isRecycled()) {
						adapter.getLoadedBitmaps().get(index).recycle();
					}
				}
			}
		}
	}

	/**
	 * Only stores the index; the dot colours change the next time draw runs.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public void setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gallery.setOnItemClickListener(listener);
	}

	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		gallery.setOnItemSelectedListener(listener);
	}
	
	public void setItems(ArrayList<ImageInfo> items){
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}
	
	public Bitmap placeholderBitmap = null;
	
	int scrollOffset = 0;
	int dotRadius = 8;
	int dotDiameter = 15;
	int dotGap = 18;
	Rect drawingRect=new Rect();
	
	
	/**
	 * super.draw paints the gallery first, so the dots appear on top. Any exception while drawing
	 * is printed and swallowed instead of propagating out of draw.
	 */
	public void draw(Canvas canvas){
		try {
			super.draw(canvas);
			int itemsCount = this.adapter.getCount();
			// A single item gets no row of dots.
			if(itemsCount>1){
				// 进行滚动圆点的绘制
				getDrawingRect(drawingRect);
				int screenWidth = this.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
				int dotsLength = dotDiameter * itemsCount;
				int gapsLength = (itemsCount - 1) * dotGap;
				// Centres the row on the screen width, not on this view's width. For example, with
				// 1080 px, 5 items, diameter 16 and gap 19: dots 80 + gaps 76 = 156, so the row
				// starts at (1080-156)/2 = 462.
				int drawingPoint = (screenWidth - (dotsLength + gapsLength)) / 2;
				for (int i = 0; i < itemsCount; i++) {
					// Used as the circle's centre x, so dot i sits at start + i*(diameter+gap).
					// With the numbers above, dot 2 is at 462+70 = 532.
					int marginL = drawingPoint + i * dotDiameter + i * dotGap;
					if (i == selectedIndex) {
						paint.setColor(Color.RED);
					} else {
						paint.setColor(Color.GRAY);
					}
					paint.setAntiAlias(true);
					// The dots' centres sit 1.5 diameters above the bottom edge, 24 px for a 16 px
					// diameter.
					canvas.drawCircle(marginL, getHeight() - (3*dotDiameter)/2,
							dotRadius, paint);
				}	
				
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
