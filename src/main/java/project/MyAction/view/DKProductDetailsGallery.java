/*
 * Shows product images as a carousel: a LinearLayout wrapping a CoverFlowGallery fed by
 * ProductDetailsGalleryAdapter, with page dots painted over it. The adapter reaches back into this
 * view through the static methods for item layout params, scale type and image loading. loadImage
 * merges requests for the same URL into one ImageLoadTask run on a cached thread pool.
 * setSelectedIndex picks the highlighted dot, and draw centres the dots on the display width.
 * recycle shuts the pool down and recycles the adapter's cached entries, so no images may be
 * loaded after it.
 */
package project.MyAction.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ProductDetailsGalleryAdapter;
import unnamed.CoverFlowGallery;
import unnamed.ImageLoadHandler;
import unnamed.ImageLoadTask;
import unnamed.NoteEntry;
import unnamed.ScreenConfig;

/**
 * 画廊类
 */
public class DKProductDetailsGallery extends LinearLayout {

	private CoverFlowGallery gallery;
	private ProductDetailsGalleryAdapter adapter;
	private Gallery.LayoutParams itemParams;
	ImageLoadHandler loader = new ImageLoadHandler();
	/**
	 * Changed only by setSelectedIndex; draw highlights this dot, and gallery scrolling does not
	 * update it by itself.
	 */
	private int selectedIndex = 0;
	public int pageWidth = ScreenConfig.screenWidth;
	/**
	 * These defaults come from the screen width. init replaces them through setPageSize.
	 */
	public int pageHeight = (int) (ScreenConfig.screenWidth / 1.415); // 高宽比例

	ExecutorService executor = null;
	/**
	 * Created on first use and keyed by URL. Entries are never removed, so a later request for the
	 * same URL joins the existing task.
	 */
	HashMap<String, ImageLoadTask> imageCache;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	Paint dotPaint = new Paint();
	int dotStart = 0;
	int dotRadius = 30; // 点的半径
	int dotSpacing = 30;
	int dotGap = 18; // 点左右间距
	Context context;

	Rect drawingRect = new Rect();

	Paint selectedPaint;
	Paint unselectedPaint;

	/**
	 * Decoded once from a raw resource in init; it is null if decoding fails.
	 */
	public Bitmap placeholder = null;

	public DKProductDetailsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	// 供适配器访问的静态方法
	public static Gallery.LayoutParams getItemParams(DKProductDetailsGallery instance) {
		return instance.itemParams;
	}

	public static Gallery.LayoutParams setItemParams(DKProductDetailsGallery instance,
			Gallery.LayoutParams params) {
		instance.itemParams = params;
		return params;
	}

	public static void loadImage(DKProductDetailsGallery instance,
			ImageView imageView, String url) {
		instance.loadImage(imageView, url);
	}

	public static ImageView.ScaleType getScaleType(DKProductDetailsGallery instance) {
		return instance.scaleType;
	}

	private void init(Context context) {
		// Without this, a LinearLayout can skip draw, and the dots would never be painted.
		this.setWillNotDraw(false);
		this.context = context;
		this.gallery = new CoverFlowGallery(context);
		gallery.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		gallery.setHorizontalFadingEdgeEnabled(false);
		if (placeholder == null) {
			InputStream in = getContext().getResources().openRawResource(2130837662);
			try {
				// The stream is closed in finally even if decoding throws; an error on close is
				// ignored.
				placeholder = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		this.gallery.setSelection(0);
		gallery.setLayoutParams(params);

		// For example, a screen width of 1080 gives a page height of 742 (1080 / 1.454, truncated).
		this.setPageSize(ScreenConfig.screenWidth, (int) (ScreenConfig.screenWidth / 1.454));
		// The adapter receives this instance so it can call the static accessors; it starts with
		// null items until setItems is called.
		adapter = new ProductDetailsGalleryAdapter(this, context, null);
		this.gallery.setAdapter(adapter);
		this.addView(this.gallery);

		this.dotRadius = (int) (ScreenConfig.screenWidth * 0.008);
		this.dotGap = (int) (ScreenConfig.screenWidth * 0.018);
		// For example, a screen width of 1080 gives a radius of 8, a gap of 19 and a spacing of 16.
		this.dotSpacing = (int) (ScreenConfig.screenWidth * 0.015);
	}

	/**
	 * If a task for the URL already exists, the view is only added as one more target and no new
	 * work is submitted. Otherwise a new task with the current scale type is cached under the URL
	 * and run on the pool.
	 */
	private void loadImage(ImageView imageView, String url) {
		if (imageCache == null) {
			imageCache = new HashMap<String, ImageLoadTask>();
		}
		ImageLoadTask t = imageCache.get(url);
		if (t != null) {
			t.addTarget(imageView);
		} else {
			t = new ImageLoadTask(this.loader);
			t.addTarget(imageView);
			t.setScaleType(this.scaleType);
			t.url = url;
			imageCache.put(url, t);
			if (executor == null) {
				// The pool is created on first use. After recycle shuts it down, execute throws
				// RejectedExecutionException.
				executor = Executors.newCachedThreadPool();
			}
			executor.execute(t);
		}
	}

	/**
	 * shutdown lets running tasks finish but accepts no new ones. Each cached entry is recycled
	 * inside its own try, so one failure does not stop the rest.
	 */
	public void recycle() {
		if (executor != null) {
			executor.shutdown();
		}
		if (adapter.getCache() != null && adapter.getCache().size() > 0) {
			Iterator<String> it = adapter.getCache().keySet().iterator();
			while (it.hasNext()) {
				try {
					adapter.getCache().get(it.next()).recycle();
				} catch (Exception e) {

				}
			}
		}
	}

	public void setSelectedIndex(int i) {
		this.selectedIndex = i;
	}

	public void setPageSize(int width, int height) {
		this.pageWidth = width;
		this.pageHeight = height;
	}

	public void setDotPaints(Paint selected, Paint unselected) {
		this.selectedPaint = selected;
		this.unselectedPaint = unselected;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.gallery.setOnItemClickListener(l);
	}
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.gallery.setOnItemSelectedListener(listener);
	}

	public void setScaleType(ImageView.ScaleType type) {
		this.scaleType = type;
	}

	public void setItems(ArrayList<NoteEntry> list) {
		this.adapter.setItems(list);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * n is used only when the item count is above both n and 2; otherwise item 0 is selected. For
	 * example, with 2 items and n = 1, item 0 is selected.
	 */
	public void setCurrentItem(int n) {
		if ((gallery.getAdapter().getCount() > n)
				&& (gallery.getAdapter().getCount() > 2)) {
			this.gallery.setSelection(n);
		} else {
			this.gallery.setSelection(0);
		}
	}

	public void setItemSize(int width, int height) {
		this.itemParams = new Gallery.LayoutParams(width, height);
	}

	/**
	 * Returns null when there is no adapter, no item list, or n is at or past the end.
	 */
	public NoteEntry getItem(int n) {
		if (this.adapter != null
				&& ProductDetailsGalleryAdapter.getItems(this.adapter) != null
				&& ProductDetailsGalleryAdapter.getItems(this.adapter).size() > n) {
			return ProductDetailsGalleryAdapter.getItems(this.adapter).get(n);
		}
		return null;
	}

	/**
	 * Dots are drawn only when there is more than one item. Dot i sits at x = (displayWidth −
	 * cellWidth)/2 + i·(dotSpacing + dotGap) and at y = height − 3·dotSpacing. With a width of
	 * 1080 and 3 items: spacing 16, gap 19, cellWidth 48 + 38 = 86, so x = 497, 532, 567.
	 */
	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);

			int drawableWidth, cellWidth;
			int _count = this.adapter.getCount();
			if (_count > 1) {
				this.getDrawingRect(this.drawingRect);
				int widthPixels = this.getContext().getApplicationContext()
						.getResources().getDisplayMetrics().widthPixels;
				drawableWidth = this.dotSpacing * _count;

				int spacing;
				cellWidth = drawableWidth + (_count - 1) * this.dotGap;
				for (int i = 0; i < _count; i++) {
					spacing = (widthPixels - cellWidth) / 2 + i
							* this.dotSpacing + this.dotGap * i;

					if (i == this.selectedIndex) {
						if (this.selectedPaint == null) {
							this.dotPaint.setColor(Color.RED);
						} else {
							// After a supplied paint is used, dotPaint holds that same object. The
							// later setAntiAlias call changes it too.
							this.dotPaint = this.selectedPaint;
						}
					} else {
						if (this.unselectedPaint == null) {
							// If dotPaint had been replaced by the selected paint, a fresh Paint
							// is made so that recolouring to grey leaves the caller's selected
							// paint unchanged.
							if (this.dotPaint == this.selectedPaint) {
								this.dotPaint = new Paint();
							}
							this.dotPaint.setColor(Color.GRAY);
						} else {
							this.dotPaint = this.unselectedPaint;
						}
					}
					this.dotPaint.setAntiAlias(true);
					canvas.drawCircle(spacing, this.getHeight()
							- this.dotSpacing * 3, this.dotRadius, this.dotPaint);
				}
			}
		} catch (Exception e) {
			// Any exception while drawing is printed and swallowed, so the remaining dots are
			// skipped instead of the draw failing.
			e.printStackTrace();
		}
	}
}
