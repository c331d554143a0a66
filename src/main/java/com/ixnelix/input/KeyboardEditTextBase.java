/*
 * Base for edit fields fed by a custom on-screen keyboard. The one-argument constructor suppresses
 * the system soft keyboard and disables long-press, and subclasses hold the key values behind
 * getArrayValue. The shared methods work on that list. compare checks two fields entry by entry,
 * and keydelete removes the character before the cursor together with its entry. onKeyDown routes
 * Back and Delete, and getEncodeText passes the list as an int array to Glue's MAPEncodePWDStr.
 */
package com.ixnelix.input;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.plugin.network.Glue;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 
 * ClassName： KeyboardEditTextBase <br/>
 * Function： 自定义键盘输入的基类.
 *
 */
public abstract class KeyboardEditTextBase extends EditText {

	public String sessionid;

	public KeyboardEditTextBase(Context context) {
		super(context);
		setLongClickable(false);
		// On API 10 and below the field gets TYPE_NULL. On newer versions reflection turns off
		// showing soft input on focus, and TYPE_NULL is used only when neither method name
		// resolves.
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion <= 10) {
			setInputType(InputType.TYPE_NULL);
		} else {
			boolean legacyFailed = false;
			boolean publicFailed = false;
			Method method = null;
			try {
				method = EditText.class.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(this, false);
			} catch (Exception e) {
				legacyFailed = true;
			}

			// fall back to the newer method name when the older one is missing
			if (legacyFailed) {
				try {
					method = EditText.class.getMethod(
							"setShowSoftInputOnFocus", boolean.class);
					method.setAccessible(true);
					method.invoke(this, false);
				} catch (Exception e) {
					publicFailed = true;
				}
			}
			if (legacyFailed && publicFailed) {
				setInputType(InputType.TYPE_NULL);
			}
		}
		setFocusable(true);
		setCursorVisible(true);
	}

	/**
	 * Skips the soft-keyboard suppression, long-press disabling and focus setup done by the other
	 * constructor.
	 */
	public KeyboardEditTextBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * updateedit:(键盘编辑时更新). <br/>
	 * 
	 * @param context
	 * 
	 */
	public void updateedit(Context context) {
		// The cast requires context to be an Activity.
		KeyboardInstance.GetInterface((Activity) context, context)
				.updatekeyboard(this);
	}

	/**
	 * 
	 * compare:(判断两个输入框中的值是否相同). <br/>
	 * 
	 * @param object
	 *            KeyboardEditBase 中Object
	 * @return 同为true,否则 false
	 * 
	 */
	public boolean compare(KeyboardEditTextBase object) {
		// Distinct fields match only when both lists are non-empty, have the same size and no
		// compared pair differs. Two empty fields give false.
		boolean result = false;
		if (this == object) {
			result = true;
		} else {
			List<Integer> t_arrayvalue = getArrayValue();
			List<Integer> object_arrayvalue = object.getArrayValue();
			int count = t_arrayvalue.size();
			if (count > 0 && count == object_arrayvalue.size()) {
				result = true;
				for (int i = 0; i < count; i++) {
					if (t_arrayvalue.get(i) != object_arrayvalue.get(i)) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * abstract clearText:(清空键盘内输入的所值). <br/>
	 * 
	 */
	public abstract void clearText();

	/**
	 * 
	 * abstract showhandle:(键盘处理过程的具体方法). <br/>
	 * 
	 */
	public abstract void showhandle();

	/**
	 * 
	 * getArrayValue:(获取输入的值). <br/>
	 * 
	 * @return 输入的值
	 * 
	 */
	public abstract List<Integer> getArrayValue();

	/**
	 * 
	 * abstract onEndEdited:(编辑后处理的方法). <br/>
	 * 
	 * @return 成功处理 true ,否则false
	 * 
	 */
	public abstract boolean onEndEdited();

	/**
	 * 
	 * abstract getEditEndState:(获取编辑的状态). <br/>
	 * 
	 * @return 编辑的状态值 编辑结束true, 编辑未结束false
	 * 
	 */
	public abstract boolean getEditEndState();

	/**
	 * 
	 * keydelete:(点击删除后处理的方法). <br/>
	 * 
	 * @return 成功处理 true ,否则false
	 * 
	 */
	public boolean keydelete() {
		boolean result = false;
		Editable editable = getText();
		int start = getSelectionStart();
		// Cursor 3 removes list index 2 and text range [2,3). If the list is shorter than that
		// index, nothing is removed but true is still returned, so the key is consumed.
		if (editable != null && editable.length() > 0 && start > 0) {
			int k = start - 1;
			if (k < getArrayValue().size()) {
				getArrayValue().remove(k);
				editable.delete(k, start);
			}
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * onKeyDown:(返回键与删除键的处理). <br/>
	 * 
	 * @param keyCode
	 * @param event
	 * @return 返回键点击后按键处理true，否则false
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back hides the custom keyboard when it is shown and consumes the key. Delete is consumed
		// when keydelete acted. Every other key returns false without reaching EditText.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (KeyboardInstance.getState()) {
				KeyboardInstance.hideKeyboard();
				result = true;
			} else
				result = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_DEL:
			if (keydelete())
				result = true;
			else
				result = super.onKeyDown(keyCode, event);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 
	 * getEncodeText:(加密处理后密码). <br/>
	 * 
	 * @return 加密处理后的密码字符串
	 * 
	 */
	public String getEncodeText() {
		// An empty list returns "" without calling the encoder. Otherwise the values are unboxed
		// in entry order.
		if (getArrayValue().size() != 0) {
			int arraycount = getArrayValue().size();
			int[] intarray = new int[arraycount];
			for (int i = 0; i < arraycount; i++) {
				intarray[i] = getArrayValue().get(i).intValue();
			}
			String Pin = Glue.getinterface().MAPEncodePWDStr(getContext(),
					intarray);
			return Pin;
		}
		return "";
	}

	/**
	 * 
	 * getNormolText:(在明文显示时明文字符). <br/>
	 * 
	 * @return 明文字符
	 * 
	 */
	public String getNormolText() {
		return "";
	}

}
