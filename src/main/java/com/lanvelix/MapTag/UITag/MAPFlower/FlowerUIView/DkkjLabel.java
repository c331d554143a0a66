/*
 * TextView whose text, size, color and three image paths are set together by setStyle, which
 * stores them and applies them at once through applyStyle; the paths go to
 * UiHelper.applyLayoutParams. recycle clears the stored strings but leaves the shown text and
 * textSize as they are.
 */
package com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ColorParser;
import unnamed.Recyclable;
import unnamed.UiHelper;

/**
 * 文本
 */
public class DkkjLabel extends TextView implements Recyclable {
	
	/**
	 * 文本
	 */
	public String text = null;
	
	/**
	 * 文本大小
	 */
	public int textSize = 16;
	
	/**
	 * 文字颜色
	 */
	public String textColor = null;
	
	/**
	 * Passed with E and F to applyLayoutParams.
	 */
	public String imagePathD = null;
	
	public String imagePathE = null;
	
	public String imagePathF = null;
	
	public DkkjLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DkkjLabel(Context context) {
		super(context);		
	}

	/**
	 * 应用设置样式
	 */
	void applyStyle() {
		this.setText(text);
		this.setTextSize(textSize);
		int textColorValue = ColorParser.parseColor(this.textColor);
		this.setTextColor(textColorValue);
		// Runs after the text settings, so the paths are applied last.
		UiHelper.getInstance().applyLayoutParams(this, imagePathD, imagePathE, imagePathF);
	}
	
	/**
	 * 此方法的入口
	 * @param text 文本
	 * @param textSize 文本大小
	 * @param textColor 文字颜色
	 */
	public void setStyle(String text, int textSize, String textColor,
			String imagePathD, String imagePathE, String imagePathF) {
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;
		this.imagePathD = imagePathD;
		this.imagePathE = imagePathE;
		this.imagePathF = imagePathF;
		applyStyle();
	}

	@Override
	public void recycle() {
		// Only fields are cleared; the view keeps its current text and color until setStyle runs
		// again.
		this.text = null;
		this.textColor = null;
		this.imagePathD = null;
		this.imagePathE = null;
		this.imagePathF = null;
	}

}
