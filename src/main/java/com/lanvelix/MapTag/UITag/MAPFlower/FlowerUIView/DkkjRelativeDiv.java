/*
 * Builds a clickable RelativeLayout whose background comes from two named images, one for the
 * normal state and one for the pressed state, and which opens a page when tapped. setAttributes or
 * setAttributesWithCorners stores the image names, layout strings and click target, registers the
 * view as its own click listener, then runs applyStyle, which sizes the view through UiHelper and
 * builds both drawables in loadBackground. Rounded corners are either baked into the bitmaps,
 * which turns clipEnabled off, or applied while drawing by clipping to a rounded path. setColors
 * offers a colour alternative that onTouchEvent swaps in on press and release. recycle hands the
 * bitmaps back to UiHelper and clears every configured field, including the context.
 */
package com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.lanvelix.creditspace.Client;

import unnamed.AppLog;
import unnamed.ColorParser;
import unnamed.DebouncedPageNavigator;
import unnamed.Recyclable;
import unnamed.StringUtils;
import unnamed.UiHelper;

public class DkkjRelativeDiv extends RelativeLayout implements OnClickListener, Recyclable {

	public Context context;

	public String normalImageName;
	public String pressedImageName;
	public String layoutWidth = null;
	public String layoutHeight = null;
	public String layoutMargin = null;
	/**
	 * Four radii, one per corner, in the order draw passes them to Path.addRoundRect: top-left,
	 * top-right, bottom-right, bottom-left; any other length turns rounding off both in
	 * loadBackground and in draw.
	 */
	public float[] cornerRadii = null;
	public String clickTarget;
	public String tag;
	public BitmapDrawable normalDrawable = null;
	public BitmapDrawable pressedDrawable = null;
	/**
	 * Compared case-insensitively against "repeat", "repeat-x" and "repeat-y"; any non-empty
	 * value, recognised or not, skips the bitmap corner rounding.
	 */
	public String tileMode = null;
	/**
	 * Zero acts as "unset": onTouchEvent only swaps colours when pressedColor is non-zero, so a
	 * parsed colour that equals 0 behaves as if none was given.
	 */
	public int normalColor = 0;
	public int pressedColor = 0;

	public DkkjRelativeDiv(Context context) {
		super(context);
		this.context = context;

		setGravity(Gravity.CENTER_VERTICAL);

		setClickable(true);
		setFocusable(true);
		setEnabled(true);
	}

	/**
	 * Unlike the one-argument constructor, this one leaves gravity at the RelativeLayout default.
	 */
	public DkkjRelativeDiv(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		setClickable(true);
		setFocusable(true);
		setEnabled(true);
	}

	/**
	 * Reads the fields that setAttributes has just assigned, so it only gives a sensible result
	 * after they are set.
	 */
	private void applyStyle() {
		// 计算布局参数
		UiHelper.getInstance().applyLayoutParams(this, layoutWidth, layoutHeight, layoutMargin);

		loadBackground();
	}

	/**
	 * 加载正常状态和点击状态的背景图，按平铺方式或圆角处理后设为背景
	 */
	void loadBackground() {
		// Either name may yield a null drawable, and each state is handled only when its drawable
		// is non-null.
		normalDrawable = UiHelper.getInstance().loadDrawable(context, normalImageName);
		pressedDrawable = UiHelper.getInstance().loadDrawable(context, pressedImageName);

		if (normalDrawable != null) {
			// Tiling and rounding exclude each other: corners are baked into the bitmap only when
			// no tile mode is set.
			if (StringUtils.isEmpty(tileMode)) {
				// 圆角
				if (cornerRadii != null && cornerRadii.length == 4) {
					Bitmap bitmap = normalDrawable.getBitmap();
					if (bitmap != null) {
						// The rounded copy replaces the drawable, so the bitmap that recycle later
						// releases is this rounded one.
						Bitmap roundBitmap = UiHelper.getInstance().roundBitmap(bitmap, cornerRadii);
						normalDrawable = new BitmapDrawable(roundBitmap);
						// 图片已做圆角，绘制时不再用 Path 剪切
						clipEnabled = false;
					}
				}
			} else {
				if ("repeat".equalsIgnoreCase(tileMode)) {
					normalDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
					AppLog.logInfo("test", "TileMode.REPEAT, TileMode.REPEAT");
				} else if ("repeat-x".equalsIgnoreCase(tileMode)) {
					normalDrawable.setTileModeX(TileMode.REPEAT);
				} else if ("repeat-y".equalsIgnoreCase(tileMode)) {
					normalDrawable.setTileModeY(TileMode.REPEAT);
				}
				// Clears the layout's will-not-draw flag so its own drawing pass runs for the
				// tiled background.
				setWillNotDraw(false);
			}
		}
		// The pressed image gets the same treatment, governed by the same tileMode and
		// cornerRadii.
		if (pressedDrawable != null) {
			if (StringUtils.isEmpty(tileMode)) {
				// 圆角
				if (cornerRadii != null && cornerRadii.length == 4) {
					Bitmap bitmap = pressedDrawable.getBitmap();
					if (bitmap != null) {
						Bitmap roundBitmap = UiHelper.getInstance().roundBitmap(bitmap, cornerRadii);
						pressedDrawable = new BitmapDrawable(roundBitmap);
						// 图片已做圆角，绘制时不再用 Path 剪切
						clipEnabled = false;
					}
				}
			} else {
				if ("repeat".equalsIgnoreCase(tileMode)) {
					pressedDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
					AppLog.logInfo("test", "TileMode.REPEAT, TileMode.REPEAT");
				} else if ("repeat-x".equalsIgnoreCase(tileMode)) {
					pressedDrawable.setTileModeX(TileMode.REPEAT);
				} else if ("repeat-y".equalsIgnoreCase(tileMode)) {
					pressedDrawable.setTileModeY(TileMode.REPEAT);
				}
				setWillNotDraw(false);
			}
		}

		// The pressed drawable is passed before the normal one, and either may be null here.
		UiHelper.getInstance().setPressedBackground(this, pressedDrawable, normalDrawable);

	}

	/**
	 * 设置背景色，解析失败时两种颜色都重置为 0
	 * 
	 * @param normalColor
	 *            默认状态时的色调
	 * @param pressedColor
	 *            点击时的色调
	 */
	public void setColors(String normalColor, String pressedColor) {

		// Each colour is parsed only when its string is non-empty; otherwise the previous value
		// stays. If parsing the pressed colour throws, the catch also resets an already parsed
		// normal colour: setColors("#FF0000", "bad") ends with both at 0, which turns touch
		// colouring off.
		try {
			// 正常状态时的背景色调
			if (!StringUtils.isEmpty(normalColor)) {
				this.normalColor = ColorParser.parseColor(normalColor);
			}
			// 点击状态的背景色调
			if (!StringUtils.isEmpty(pressedColor)) {
				this.pressedColor = ColorParser.parseColor(pressedColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.normalColor = 0;
			this.pressedColor = 0;
		}
	}

	/**
	 * 设置正常状态和点击状态的背景图及布局参数
	 * 
	 * @param normalImageName
	 *            正常图片名
	 * @param pressedImageName
	 *            点击图片名
	 * @param layoutWidth
	 *            布局参数
	 * @param layoutHeight
	 *            布局参数
	 * @param layoutMargin
	 *            布局参数
	 * @param clickTarget
	 *            点击目标
	 */
	public void setAttributes(String normalImageName, String pressedImageName, String layoutWidth, String layoutHeight, String layoutMargin,
			String clickTarget) {
		// 正常状态图片名
		this.normalImageName = normalImageName;
		// 点击状态图片名
		this.pressedImageName = pressedImageName;

		this.layoutWidth = layoutWidth;
		this.layoutHeight = layoutHeight;
		this.layoutMargin = layoutMargin;

		// 点击目标
		this.clickTarget = clickTarget;
		// The view is its own listener, so taps reach onClick below.
		setOnClickListener(this);

		// Bitmaps are loaded synchronously during this call.
		applyStyle();
	}

	public void setAttributesWithCorners(String normalImageName, String pressedImageName, String layoutWidth, String layoutHeight, String layoutMargin,
			float[] cornerRadii, String clickTarget) {
		// Must be assigned before setAttributes, because applyStyle reaches loadBackground, which
		// reads cornerRadii to round the bitmaps.
		this.cornerRadii = cornerRadii;
		setAttributes(normalImageName, pressedImageName, layoutWidth, layoutHeight, layoutMargin, clickTarget);
	}

	@Override
	public void recycle() {
		// Each bitmap is handed to UiHelper together with the image name it was loaded under.
		if (normalDrawable != null) {
			Bitmap bitamp = normalDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(bitamp, normalImageName);
			normalDrawable = null;
		}

		if (pressedDrawable != null) {
			Bitmap bitamp = pressedDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(bitamp, pressedImageName);
			pressedDrawable = null;
		}
		// Drops whatever background is currently set, so the view stops referencing the released
		// bitmaps.
		setBackgroundDrawable(null);

		normalImageName = null;
		pressedImageName = null;
		layoutWidth = null;
		layoutHeight = null;
		layoutMargin = null;
		clickTarget = null;
		tag = null;
		cornerRadii = null;
		gradientDrawable = null;
		// A null path, together with the cached size check in draw, causes the path to be rebuilt
		// on the next draw.
		clipPath = null;
		context = null;
	}

	GradientDrawable gradientDrawable = null;

	Path clipPath = null;
	/**
	 * The size the current clipPath was created for; the initial -1 never matches a real size, so
	 * the first draw creates the path.
	 */
	int cachedWidth = -1;
	int cachedHeight = -1;

	/**
	 * Stays true until loadBackground bakes the corners into a bitmap; recycle does not set it
	 * back.
	 */
	public boolean clipEnabled = true;

	@Override
	public void draw(Canvas canvas) {
		try {
			// 圆角处理
			if (clipEnabled && cornerRadii != null && cornerRadii.length == 4) {
				// A new Path is created only when the size changes, but it is reset and refilled
				// on every draw anyway.
				if (clipPath == null || cachedWidth != getWidth() || cachedHeight != getHeight()) {
					cachedWidth = getWidth();
					cachedHeight = getHeight();
					clipPath = new Path();
				}

				canvas.drawColor(0);
				float corner0 = cornerRadii[0];
				float corner1 = cornerRadii[1];
				float corner2 = cornerRadii[2];
				float corner3 = cornerRadii[3];

				// Each radius is repeated for x and y. For example, {10, 10, 0, 0} gives rounded
				// top corners of 10 px and square bottom corners.
				float[] radii = new float[] { corner0, corner0, corner1, corner1, corner2, corner2, corner3, corner3 };
				clipPath.reset();
				clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Direction.CW);
				// Clipping happens before super.draw, so the background and all children are cut
				// to the rounded shape.
				canvas.clipPath(clipPath);
			}
			super.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The context is cast to Activity, so this only works when the view was created with an
		// Activity context.
		if (!StringUtils.isEmpty(clickTarget)) {
			// 处理指向路径
			DebouncedPageNavigator.openPage((Activity) context, Client.class, clickTarget, 0, 0, true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With pressedColor unset, touches fall straight through to the framework.
		// setBackgroundColor replaces an image background with a colour drawable, so the first
		// touch discards the image background.
		if (pressedColor != 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.setBackgroundColor(pressedColor);
				break;
			}
			case MotionEvent.ACTION_UP: {
				this.setBackgroundColor(normalColor);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				this.setBackgroundColor(normalColor);
				break;
			}
			}
		}
		// Calling super keeps the normal press and click handling, so onClick still fires.
		return super.onTouchEvent(event);
	}
}
