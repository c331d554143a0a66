/*
 * Single-line text input configured through setProperties, which stores the settings and calls
 * initView. initView applies the text, size, color, three image paths, hint and input type, builds
 * a scaled clear icon, and attaches focus, key and text listeners. mode chooses between
 * password-style entry (2) and plain entry (1). setMaskedValue lets the field show one string
 * while getValue returns another. A tap on the right edge empties the text when a right compound
 * drawable was present at touch-down.
 */
package com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;

import com.lanvelix.creditspace.R;

import project.common.activity.DkkjBaseActivity;

import unnamed.BankCardFormatWatcher;
import unnamed.BitmapScaler;
import unnamed.ColorParser;
import unnamed.EditTextFocusListener;
import unnamed.EditTextKeyListener;
import unnamed.EditTextWatcher;
import unnamed.Recyclable;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.UiHelper;

public class DkkjEditText extends EditText implements Recyclable {

	/**
	 * mode is fixed here. applyInputType only recognises 1 and 2, and any other value leaves the
	 * input type untouched.
	 */
	public DkkjEditText(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		this.setHintTextColor(0xffd2d2d2);
		this.setEnabled(true);
		this.setClickable(true);
	}

	/**
	 * mode keeps its field default of 1, so views inflated from XML get plain entry.
	 */
	public DkkjEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.mode = mode;
		this.setHintTextColor(0xffd2d2d2);
		this.setEnabled(true);
		this.setClickable(true);
	}

	/**
	 * 获取文本值
	 */
	public String getValue(boolean trim) {
		String txt;
		if (this.masked) {
			// When masked, returns the realText from setMaskedValue instead of what is displayed.
			txt = realText;
		} else {
			txt = this.getText().toString();
		}
		if (trim) {
			if (txt != null) {
				// Removes every space, not only those at the ends: "12 34 5" becomes "12345".
				txt = txt.replaceAll(" ", "");
			}
		}
		return txt;
	}

	/**
	 * 初始化
	 */
	public void initView() {
		// A null or empty initialText leaves any existing text in place.
		if (!StringUtils.isEmpty(this.initialText)) {
			this.setText(this.initialText);
		}
		this.setTextSize(this.textSize);
		this.setTextColor(ColorParser.parseColor(this.textColor));
		UiHelper.getInstance().applyLayoutParams(this, this.normalImage,
				this.focusImage, this.disabledImage);
		this.setFocusable(true);
		this.setClickable(true);
		this.applyInputType();
		// The stream is closed in finally even if decoding throws.
		InputStream iconStream = getContext().getResources().openRawResource(
				R.drawable.public_cursor_close);
		try {
			clearIconBitmap = BitmapFactory.decodeStream(iconStream);
		} finally {
			try {
				iconStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Scaled to a square whose side is 6.5% of screenWidth times density; e.g. screenWidth 720
		// and density 2 give 0.065 * 720 * 2 = 93.6, truncated to 93 px.
		clearIconBitmap = new BitmapScaler().scaleBitmap(clearIconBitmap,
				(int) (0.065 * ScreenConfig.screenWidth * ScreenConfig.density),
				(int) (0.065 * ScreenConfig.screenWidth * ScreenConfig.density));
		// onTouchEvent uses this width as the clear area at the right edge.
		clearIconWidth = clearIconBitmap.getWidth();
		clearIcon = new BitmapDrawable(clearIconBitmap);
		clearIcon.setGravity(Gravity.CENTER);
		clearIcon.setAntiAlias(true);
		// The gap between text and compound drawables is 1% of screenWidth, e.g. 7 px at 720.
		this.setCompoundDrawablePadding((int) (0.01 * ScreenConfig.screenWidth));
		if (clearIcon == null) {
			this.setCompoundDrawablePadding(0);
		}
		// Listeners are added after the initial setText, so that text does not reach
		// EditTextWatcher.
		this.setOnFocusChangeListener(new EditTextFocusListener(this));
		this.setOnKeyListener(new EditTextKeyListener(this));
		addTextChangedListener(new EditTextWatcher(this));
	}

	public void setMaxLength(int maxLength) {
		// Replaces every existing input filter with this single length filter.
		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
		this.setFilters(filters);
	}

	public void watchText(EditText editText) {
		// The target EditText may be a different view from this one; the watcher receives both.
		BankCardFormatWatcher fw = new BankCardFormatWatcher(this, editText);
		editText.addTextChangedListener(fw);
	}

	/**
	 * 此编辑框的入口
	 * 
	 * @param content
	 *            编辑框说明
	 * @param initialText
	 *            初始值
	 * @param textSize
	 *            文本大小
	 * @param textColor
	 *            文本颜色
	 * @param normalImage
	 *            正常背景图
	 * @param focusImage
	 *            获取焦点背景图
	 * @param disabledImage
	 *            失能状态背景图
	 * @param hint
	 *            编辑框的提示词
	 * @param maxLength
	 *            最长字符数
	 * @param inputType
	 *            输入类型
	 */
	public void setProperties(String content, String initialText, int textSize,
			String textColor, String normalImage, String focusImage,
			String disabledImage, String hint, int maxLength, String inputType) {
		this.content = content;
		this.initialText = initialText;
		this.textSize = textSize;
		this.textColor = textColor;
		this.normalImage = normalImage;
		this.focusImage = focusImage;
		this.disabledImage = disabledImage;
		this.hint = hint;
		this.maxLength = maxLength;
		this.inputType = inputType;
		// initView reads the fields set above, so all of them must be stored before this call.
		this.initView();

	}

	public void setEnabledState(boolean enabled, String disableColor) {
		// Disabling also drops focus and stops focus by touch. Enabling restores textColor, and
		// disableColor is used only when disabling.
		this.setEnabled(enabled);
		this.setFocusableInTouchMode(enabled);
		if (!enabled) {
			this.clearFocus();
		}
		if (enabled) {
			this.setTextColor(ColorParser.parseColor(this.textColor));
		} else {
			this.setTextColor(ColorParser.parseColor(disableColor));
		}
	}

	public void setMaskedValue(boolean masked, String displayText,
			String realText) {
		this.displayText = displayText;
		this.realText = realText;
		this.setText(this.displayText);
		// getValue returns realText only while this flag is true; otherwise it returns the
		// displayed text.
		this.masked = masked;
	}

	public String content = "";

	public String initialText = null;

	public int textSize = 14;

	public String textColor = null;

	public String errorColor = "#e60000";

	public String normalImage = null;

	public String focusImage = null;

	public String disabledImage = null;

	public int maxLength = 100;

	public boolean masked = false;

	@Override
	public void recycle() {
		this.content = null;
		this.initialText = null;
		this.textColor = null;
		this.errorColor = null;
		this.normalImage = null;
		this.focusImage = null;
		this.disabledImage = null;
		Bitmap b;
		// clearIcon wraps clearIconBitmap, so this block normally recycles it, and the isRecycled
		// check below then skips it.
		if (clearIcon != null) {
			b = clearIcon.getBitmap();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
			clearIcon = null;
		}
		if (clearIconBitmap != null && !clearIconBitmap.isRecycled()) {
			clearIconBitmap.recycle();
			clearIconBitmap = null;
		}
		this.hint = null;
		this.inputType = null;
	}

	public void applyInputType() {
		try {
			// Any exception thrown while configuring is printed and swallowed.
			this.setBackgroundDrawable(null);
			if (!StringUtils.isEmpty(this.hint)) {
				this.setHint(this.hint);
			}
			this.setSingleLine(true);
			// mode 2: "number" uses the phone keypad, and "system-number" or any other value keeps
			// the current type; the text is always hidden by the password transformation. mode 1:
			// "number" uses the phone keypad, and anything else is plain text. Both match
			// case-insensitively.
			if (mode == 2) {
				if (!StringUtils.isEmpty(inputType)
						&& inputType.equalsIgnoreCase("system-number")) {
					// 保持默认输入类型
				} else if (!StringUtils.isEmpty(inputType)
						&& inputType.equalsIgnoreCase("number")) {
					this.setInputType(InputType.TYPE_CLASS_PHONE);
				}
				this.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else if (mode == 1) {
				if (!StringUtils.isEmpty(inputType)
						&& inputType.equalsIgnoreCase("system-number")) {
					this.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if (!StringUtils.isEmpty(inputType)
						&& inputType.equalsIgnoreCase("number")) {
					this.setInputType(InputType.TYPE_CLASS_PHONE);
				} else {
					 this.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String hint = null;

	String inputType = null;

	/**
	 * 1 is plain entry and 2 is password-style; only the first constructor assigns it.
	 */
	int mode = 1;

	private String displayText = "";

	private String realText = "";

	private Context context = null;

	public BitmapDrawable clearIcon = null;
	Bitmap clearIconBitmap = null;
	/**
	 * Set to true by every setText call; this class only ever sets it to true.
	 */
	public boolean dirty = true;
	int clearIconWidth = 0;
	int spare = 0;
	/**
	 * Captured at touch-down, so the UP check uses the drawable state from the start of the
	 * gesture.
	 */
	boolean hasClearIcon = false;

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent ev) {
		// A DkkjBaseActivity host sees each key before the input method does, and a true result
		// consumes the key here.
		if (context instanceof DkkjBaseActivity) {
			if (((DkkjBaseActivity) context).handleKeyEvent(ev)) {
				return true;
			}
		}
		return super.dispatchKeyEventPreIme(ev);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Overloads that end here mark the text dirty, including the clear-icon tap.
		this.dirty = true;
		super.setText(text, type);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() ==MotionEvent.ACTION_DOWN) {
			if (this.getCompoundDrawables()[2] != null) {
				hasClearIcon = true;
			} else {
				hasClearIcon = false;
			}
		}
		// super runs first, so normal cursor and focus handling happens before the clear check.
		boolean b = super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// 点击右侧清除图标时清空文本
			if (hasClearIcon && x > this.getWidth() - clearIconWidth
					&& x < this.getWidth() && y > 0 && y < this.getHeight()) {
				this.setText("");
				this.requestFocus();
			}
		}
		return b;
	}
}
