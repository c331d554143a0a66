/*
 * Clickable LinearLayout container styled by setStyle. It loads normal and pressed background
 * bitmaps, tiles or rounds them, and hands them to UiHelper as a pressed-state background. When
 * four corner radii are set and no background was rounded, draw clips the view and its children to
 * a rounded rectangle. A click opens the page named by clickTarget through DebouncedPageNavigator,
 * and a non-zero pressedColor makes touches swap plain background colors. A view tagged "opinion"
 * also gets a shared icon in its top-right corner while the session value isHot is "true".
 */
package com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppLog;
import unnamed.DebouncedPageNavigator;
import unnamed.Recyclable;
import unnamed.ScreenConfig;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.UiHelper;

/**
 * LinearLayout
 * 在这里实现多个组件，可以没有也可以有
 * 
 */
public class DkkjLinearDiv extends LinearLayout implements View.OnClickListener, Recyclable {
	
	/**
	 * 正常的背景图
	 */
	public String backgroundPath;
	
	/**
	 * 按下的背景图
	 */
	public String altBackgroundPath;
	public String shapePathX = null;
	
	public String shapePathY = null;
	
	public String shapePathZ = null;
	
	/**
	 * 圆角半径（左上、右上、右下、左下），单位px
	 */
	public float[] cornerRadii = null; 
	
	/**
	 * 背景BitmapDrawable
	 */
	public BitmapDrawable backgroundDrawable = null;
	
	/**
	 * 背景按下bitmapDrawable
	 */
	public BitmapDrawable altBackgroundDrawable = null;
	
	/**
	 * 如果该项为空，则忽略tileMode
	 repeat |  repeat-x |  repeat-y
	 */
	public String tileMode = null; 
	
	/**
	 * 正常背景的颜色值
	 */
	public int normalColor = 0;
	
	/**
	 * 按下背景的颜色值
	 */
	public int pressedColor = 0;
	
	/**
	 * 暂无实际意义
	 */
	public String spare;
	
	/**
	 * click target or action
	 */
	public String clickTarget;
	
	GradientDrawable gradient = null;

	/**
	 * Allocated on the first draw and again whenever width or height changes. lastWidth and
	 * lastHeight start at -1, so the first draw always allocates it.
	 */
	Path clipPath = null;
	
	int lastWidth = -1;
	int lastHeight = -1;
	
	/**
	 * applyBackground sets this to false when it rounds a bitmap, which stops draw from clipping;
	 * nothing in this class sets it back to true.
	 */
	public boolean clipEnabled = true;
	
	public Context context;
	
	public DkkjLinearDiv(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setClickable(true);
		this.setFocusable(true);
		this.setEnabled(true);
		// Registers itself as its own click listener, so onClick runs unless another listener
		// replaces it.
		this.setOnClickListener(this);
	}

	public DkkjLinearDiv(Context context) {
		super(context);
		this.context = context;
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setClickable(true);
		this.setFocusable(true);
		this.setEnabled(true);
		this.setOnClickListener(this);
	}

	private void refresh() {
		// Backgrounds are built before applyLayoutParams receives the three shape paths.
		applyBackground();
		UiHelper.getInstance().applyLayoutParams(this, this.shapePathX, this.shapePathY, this.shapePathZ);
	}
	
	/**
	 * 画热度icon
	 * @param needDraw 
	 * @param width 
	 * @param canvas 
	 * @param context 
	 */
	public static void drawRightsIcon(boolean needDraw, int width, Canvas canvas, Context context) {
		if(needDraw) {
			try {
				// The icon is cached in the static DkkjClient.rightsBitmap and shared by every
				// instance. It is decoded from assets only when absent or recycled, using RGB_565,
				// which has no alpha channel. It is then scaled so its width is 4% of screenWidth,
				// e.g. 720 * 0.04 = 28.8 px.
				if (DkkjClient.rightsBitmap == null || DkkjClient.rightsBitmap.isRecycled()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					InputStream in = context.getAssets().open(
							"dkkj3.0/public/rights_new.png");
					try {
						DkkjClient.rightsBitmap = BitmapFactory
								.decodeStream(in, null, options);
					} finally {
						in.close();
					}
					Matrix matrix = new Matrix();
					float scale = 0.04f * ScreenConfig.screenWidth
							/ DkkjClient.rightsBitmap.getWidth();
					matrix.postScale(scale, scale);
					DkkjClient.rightsBitmap = Bitmap.createBitmap(DkkjClient.rightsBitmap, 0, 0,
							DkkjClient.rightsBitmap.getWidth(),
							DkkjClient.rightsBitmap.getHeight(), matrix, true);
				}
				if (DkkjClient.rightsBitmap != null) {
					// Drawn one pixel in from the right and top edges. An IOException while
					// loading is printed and the icon is skipped.
					canvas.drawBitmap(DkkjClient.rightsBitmap, width - DkkjClient.rightsBitmap.getWidth() - 1, 1,
							null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param backgroundPath  //正常的背景图
	 * @param altBackgroundPath //按下的背景图
	 */
	public void setStyle(String backgroundPath, String altBackgroundPath,
			String shapePathX, String shapePathY, String shapePathZ, String clickTarget) {
		this.backgroundPath = backgroundPath;
		this.altBackgroundPath = altBackgroundPath;
		this.shapePathX = shapePathX;
		this.shapePathY = shapePathY;
		this.shapePathZ = shapePathZ;
		this.clickTarget = clickTarget;
		this.refresh();
	}

	public void setStyleWithCorners(String backgroundPath,
			String altBackgroundPath, String shapePathX, String shapePathY,
			String shapePathZ, float[] cornerRadii, String clickTarget) {
		// Must be stored before setStyle, which runs refresh and then applyBackground, the method
		// that reads it.
		this.cornerRadii = cornerRadii;
		this.setStyle(backgroundPath, altBackgroundPath, shapePathX, shapePathY, shapePathZ, clickTarget);
	}
	
	@Override
	public void recycle() {
		Bitmap b;
		if (backgroundDrawable != null){
			b = backgroundDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(b, this.backgroundPath);
			backgroundDrawable = null;
		}
		if (altBackgroundDrawable != null){
			b = altBackgroundDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(b, this.altBackgroundPath);
			altBackgroundDrawable = null;
		}
		setBackgroundDrawable(null);
		this.backgroundPath = null;
		this.altBackgroundPath = null;
		this.shapePathX = null;
		this.shapePathY = null;
		this.shapePathZ = null;
		this.clickTarget = null;
		this.spare = null;
		this.cornerRadii = null;
		this.gradient = null;
		this.clipPath = null;
		this.context = null;
	}

	void applyBackground() {
		backgroundDrawable = UiHelper.getInstance().loadDrawable(this.context, this.backgroundPath);
		altBackgroundDrawable = UiHelper.getInstance().loadDrawable(this.context, this.altBackgroundPath);
		if (backgroundDrawable != null) {
			// When tileMode is non-empty, tiling takes priority and corners are not rounded.
			// Values match ignoring case, and an unknown value still enables drawing but applies
			// no tiling.
			if (!StringUtils.isEmpty(this.tileMode)) {
				if ("repeat".equalsIgnoreCase(this.tileMode)) {
					backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT,
							Shader.TileMode.REPEAT);
					AppLog.logInfo("test", "TileMode.REPEAT, TileMode.REPEAT");
				} else if ("repeat-x".equalsIgnoreCase(this.tileMode)) {
					backgroundDrawable.setTileModeX(Shader.TileMode.REPEAT);
				} else if ("repeat-y".equalsIgnoreCase(this.tileMode)) {
					backgroundDrawable.setTileModeY(Shader.TileMode.REPEAT);
				}
				this.setWillNotDraw(false);
			} else {
				// Without tiling, four radii round the bitmap and turn off draw-time clipping; if
				// no bitmap is rounded, clipping stays on.
				if (cornerRadii != null && cornerRadii.length == 4) {
					Bitmap bmp = backgroundDrawable.getBitmap();
					if (bmp != null) {
						bmp = UiHelper.getInstance()
								.roundBitmap(bmp, cornerRadii);
						backgroundDrawable = new BitmapDrawable(bmp);
						this.clipEnabled = false;
					}
				}
			}
		}
		if (altBackgroundDrawable != null) {
			// The pressed drawable follows the same rules, and rounding it also turns clipping off
			// for the whole view.
			if (!StringUtils.isEmpty(this.tileMode)) {
				if ("repeat".equalsIgnoreCase(this.tileMode)) {
					altBackgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT,
							Shader.TileMode.REPEAT);
					AppLog.logInfo("test", "TileMode.REPEAT, TileMode.REPEAT");
				} else if ("repeat-x".equalsIgnoreCase(this.tileMode)) {
					altBackgroundDrawable.setTileModeX(Shader.TileMode.REPEAT);
				} else if ("repeat-y".equalsIgnoreCase(this.tileMode)) {
					altBackgroundDrawable.setTileModeY(Shader.TileMode.REPEAT);
				}
				this.setWillNotDraw(false);
			} else {
				if (cornerRadii != null && cornerRadii.length == 4) {
					Bitmap bmp = altBackgroundDrawable.getBitmap();
					if (bmp != null) {
						bmp = UiHelper.getInstance()
								.roundBitmap(bmp, cornerRadii);
						altBackgroundDrawable = new BitmapDrawable(bmp);
						this.clipEnabled = false;
					}
				}
			}
		}
		// Pressed drawable first, normal drawable second.
		UiHelper.getInstance().setPressedBackground(this, altBackgroundDrawable, backgroundDrawable);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			if (clipEnabled) {
				// The four radii are expanded to the eight x/y values that addRoundRect expects,
				// in top-left, top-right, bottom-right, bottom-left order; e.g. {8,0,0,8} rounds
				// only the left corners.
				if (cornerRadii != null && cornerRadii.length == 4) {
					if (this.clipPath == null
							|| this.lastWidth != this.getWidth()
							|| this.lastHeight != this.getHeight()) {
						this.lastWidth = this.getWidth();
						this.lastHeight = this.getHeight();
						this.clipPath = new Path();
					}
					canvas.drawColor(Color.TRANSPARENT);
					float[] radius = new float[] { cornerRadii[0],
							cornerRadii[0], cornerRadii[1], cornerRadii[1],
							cornerRadii[2], cornerRadii[2], cornerRadii[3],
							cornerRadii[3] };
					// The path is rebuilt on every draw, so the size check above only decides
					// whether a new Path object is allocated.
					clipPath.reset();
					clipPath.addRoundRect(new RectF(0, 0, this.getWidth(),
							this.getHeight()), radius, Path.Direction.CW);
					canvas.clipPath(clipPath);
				}
			}
			super.draw(canvas);
			// The tag must be a String or null; any other type throws a ClassCastException after
			// super.draw has already run, and the catch below prints it.
			String tag = (String) this.getTag();
			if("opinion".equalsIgnoreCase(tag)) {
				if("true".equals((String) SessionStorage.getValue("isHot"))) {
					drawRightsIcon(true, this.getWidth(), canvas, this.context);
				}
			}
		} catch (Exception e) {
			// Any exception during drawing is printed and not rethrown.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (!StringUtils.isEmpty(this.clickTarget)) {
			// The context is cast to Activity, so the view must be created with an Activity
			// context. An empty clickTarget makes the click do nothing.
			DebouncedPageNavigator.openPage((Activity)this.context, Client.class, this.clickTarget, 0, 0, true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A pressedColor of 0 disables the swap. setBackgroundColor replaces any background
		// drawable set by applyBackground. normalColor defaults to 0, so when only pressedColor is
		// set, release leaves a transparent background.
		if (this.pressedColor == 0) {
			return super.onTouchEvent(event);
		}
		// MOVE is not handled, so the pressed color stays until UP or CANCEL.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.setBackgroundColor(this.pressedColor);
			break;
		case MotionEvent.ACTION_UP:
			this.setBackgroundColor(this.normalColor);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.setBackgroundColor(this.normalColor);
			break;
		}
		return super.onTouchEvent(event);
	}
	
}
