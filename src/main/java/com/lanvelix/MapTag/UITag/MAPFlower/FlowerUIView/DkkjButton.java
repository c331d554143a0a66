/*
 * Button styled from string settings: a setAppearance variant stores the text, size, color, two
 * background image paths and three further image paths. It then runs applyStyle, which pushes them
 * onto the view and has loadDrawables build the normal and pressed backgrounds, rounding both when
 * four corner radii were stored first. When both a normal and a pressed text color are set,
 * onTouchEvent swaps background and text color on each touch phase before the normal Button
 * handling runs. recycle hands the loaded bitmaps back to UiHelper and clears the stored strings,
 * radii and context, so the button must be styled again before reuse.
 */
package com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;

import unnamed.ColorParser;
import unnamed.Recyclable;
import unnamed.StringUtils;
import unnamed.UiHelper;

public class DkkjButton extends Button implements Recyclable {
	/**
	 * Kept from the constructor and passed to UiHelper.loadDrawable for both backgrounds; recycle
	 * sets it to null.
	 */
	public Context context;
	/**
	 * 显示的文本
	 */
	public String text = null;
	/**
	 * 文字大小
	 */
	public int textSize = 14;
	/**
	 * 文字颜色
	 */
	public String textColor = null;
	/**
	 * Passed with G and H to UiHelper.applyLayoutParams at the end of applyStyle.
	 */
	public String overlayImageF = null;
	public String overlayImageG = null;
	public String overlayImageH = null;
	/**
	 * 正常的背景图
	 */
	public String normalImagePath;
	/**
	 * 按下的背景图
	 */
	public String pressedImagePath;
	/**
	 * 普通状态的Drawable
	 */
	public BitmapDrawable normalDrawable = null;
	/**
	 * 点击状态的Drawable
	 */
	public BitmapDrawable pressedDrawable = null;
	/**
	 * 圆角半径（左上、右上、右下、左下），px为单位
	 */
	public float[] cornerRadii = null;
	/**
	 * 点击后的文本颜色
	 */
	public String pressedTextColor = null;
	public String extraTextI;
	public String extraTextJ;

	/**
	 * Starts vertically centered; applyStyle later switches gravity to full center.
	 */
	public DkkjButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setClickable(true);
	}

	public DkkjButton(Context context) {
		super(context);
		this.context = context;
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setClickable(true);
	}

	/**
	 * Order matters: loadDrawables reads the image paths and cornerRadii that the caller stored
	 * just before, and applyLayoutParams runs last with the three overlay paths.
	 */
	private void applyStyle() {
		setText(text);
		setTextSize(textSize);
		int textColorValue = ColorParser.parseColor(textColor);
		setTextColor(textColorValue);
		setGravity(Gravity.CENTER);
		loadDrawables();
		UiHelper.getInstance().applyLayoutParams(this, overlayImageF,
				overlayImageG, overlayImageH);
	}

	/**
	 * Both drawables are reloaded on every call and replace the previous fields. Rounding happens
	 * only when cornerRadii has exactly four entries, so an array of eight is ignored. Each
	 * rounded bitmap is wrapped in a new BitmapDrawable, so the fields end up holding the bitmaps
	 * returned by roundBitmap.
	 */
	void loadDrawables() {
		normalDrawable = UiHelper.getInstance().loadDrawable(context,
				normalImagePath);
		pressedDrawable = UiHelper.getInstance().loadDrawable(context,
				pressedImagePath);
		if (cornerRadii != null && cornerRadii.length == 4) {
			Bitmap bmp = null;
			if (normalDrawable != null) {
				bmp = normalDrawable.getBitmap();
				if (bmp != null) {
					bmp = UiHelper.getInstance().roundBitmap(bmp, cornerRadii);
					normalDrawable = new BitmapDrawable(bmp);
				}
			}
			if (pressedDrawable != null) {
				bmp = pressedDrawable.getBitmap();
				if (bmp != null) {
					bmp = UiHelper.getInstance().roundBitmap(bmp, cornerRadii);
					pressedDrawable = new BitmapDrawable(bmp);
				}
			}
		}
		// Receives the possibly rounded drawables, pressed first and normal second.
		UiHelper.getInstance().setPressedBackground(this, pressedDrawable,
				normalDrawable);
	}

	/**
	 * 设置点击后的文本色，按下时文本变色；如果需要用背景图，必须调用相应方法
	 */
	public void setPressedTextColor(String pressedTextColor) {
		// Only stores the color. onTouchEvent reads it on each event, so it takes effect on the
		// next touch, and textColor must also be non-empty for the swap to happen.
		this.pressedTextColor = pressedTextColor;
	}

	/**
	 * 此类的入口
	 * 
	 * @param text
	 *            显示的文本
	 * @param textSize
	 *            文字大小
	 * @param textColor
	 *            文字颜色
	 */
	public void setAppearance(String text, int textSize, String textColor,
			String normalImagePath, String pressedImagePath,
			String overlayImageF, String overlayImageG, String overlayImageH) {
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		this.normalImagePath = normalImagePath;
		this.pressedImagePath = pressedImagePath;
		this.overlayImageF = overlayImageF;
		this.overlayImageG = overlayImageG;
		this.overlayImageH = overlayImageH;
		// Styling happens at once, so cornerRadii must already be set to affect the backgrounds,
		// as setAppearanceWithCorners does.
		applyStyle();
	}

	/**
	 * 此类的入口
	 * 
	 * @param text
	 *            显示的文本
	 * @param textSize
	 *            文字大小
	 * @param textColor
	 *            文字颜色
	 * @param pressedTextColor
	 *            点击后的文本颜色
	 */
	public void setAppearanceWithPressed(String text, int textSize,
			String textColor, String pressedTextColor, String normalImagePath,
			String pressedImagePath, String overlayImageF,
			String overlayImageG, String overlayImageH) {
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		// applyStyle does not read this; onTouchEvent does.
		this.pressedTextColor = pressedTextColor;
		this.normalImagePath = normalImagePath;
		this.pressedImagePath = pressedImagePath;
		this.overlayImageF = overlayImageF;
		this.overlayImageG = overlayImageG;
		this.overlayImageH = overlayImageH;
		applyStyle();
	}

	public void setAppearanceWithCorners(String text, int textSize,
			String textColor, String normalImagePath, String pressedImagePath,
			String overlayImageF, String overlayImageG, String overlayImageH,
			float[] cornerRadii) {
		// Set before delegating because setAppearance immediately runs loadDrawables, which reads
		// cornerRadii.
		this.cornerRadii = cornerRadii;
		setAppearance(text, textSize, textColor, normalImagePath,
				pressedImagePath, overlayImageF, overlayImageG, overlayImageH);
	}

	@Override
	public void recycle() {
		this.setOnClickListener(null);
		this.setOnTouchListener(null);
		Bitmap b;
		// Each bitmap is handed to UiHelper together with the path it was loaded from. The
		// drawable fields are then nulled, so later touches no longer swap backgrounds.
		if (normalDrawable != null) {
			b = normalDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(b, normalImagePath);
			normalDrawable = null;

		}
		if (pressedDrawable != null) {
			b = pressedDrawable.getBitmap();
			UiHelper.getInstance().recycleBitmap(b, pressedImagePath);
			pressedDrawable = null;
		}
		this.setBackgroundDrawable(null);
		cornerRadii = null;
		pressedTextColor = null;
		text = null;
		textColor = null;
		normalImagePath = null;
		pressedImagePath = null;
		overlayImageF = null;
		overlayImageG = null;
		overlayImageH = null;
		extraTextI = null;
		extraTextJ = null;
		context = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The swap is enabled only when both pressedTextColor and textColor are non-empty;
		// otherwise the event goes straight to Button.
		if (StringUtils.isEmpty(this.pressedTextColor)) {
			return super.onTouchEvent(event);
		}
		if (StringUtils.isEmpty(this.textColor)) {
			return super.onTouchEvent(event);
		}

		// Both colors are parsed on every event rather than cached, so changes to either field
		// apply on the next touch.
		int ao = ColorParser.parseColor(this.textColor);
		int po = ColorParser.parseColor(this.pressedTextColor);
		switch (event.getAction()) {
		// DOWN and MOVE show the pressed state. The background changes only if a pressed drawable
		// was loaded, while the text color always changes.
		case MotionEvent.ACTION_DOWN:
			if (this.pressedDrawable != null) {
				this.setBackgroundDrawable(this.pressedDrawable);
			}
			this.setTextColor(po);
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.pressedDrawable != null) {
				this.setBackgroundDrawable(this.pressedDrawable);
			}
			this.setTextColor(po);
			break;
		// UP, CANCEL and OUTSIDE restore the normal drawable and text color, so a drag that ends
		// the gesture or an interrupted gesture does not leave the button looking pressed.
		case MotionEvent.ACTION_UP:
			if (this.normalDrawable != null) {
				this.setBackgroundDrawable(this.normalDrawable);
			}
			this.setTextColor(ao);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (this.normalDrawable != null) {
				this.setBackgroundDrawable(this.normalDrawable);
			}
			this.setTextColor(ao);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			if (this.normalDrawable != null) {
				this.setBackgroundDrawable(this.normalDrawable);
			}
			this.setTextColor(ao);
			break;
		}
		// The event is always passed on to Button afterwards, so click handling is unchanged by
		// the color swap.
		return super.onTouchEvent(event);
	}
}
