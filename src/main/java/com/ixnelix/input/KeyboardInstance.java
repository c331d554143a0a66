package com.ixnelix.input;

import android.app.Activity;
import android.content.Context;

/**
 * 
 * ClassName： KeyboardInstance <br/>
 * Function： 自定义键盘的全局入口. One KeyboardUtil serves the app. GetInterface points it at the
 * calling activity, and clear() destroys it when that activity finishes; the next GetInterface
 * builds a new one.
 *
 */
public final class KeyboardInstance {

	static KeyboardInstance instance = null;

	KeyboardUtil keyboardUtil = null;

	KeyboardInstance(Activity act, Context ctx) {
		keyboardUtil = new KeyboardUtil(act, ctx);
	}

	/**
	 * Returns the keyboard, building it on first use. When another activity asks for it, the
	 * window parameters are rebuilt on the next show so the keyboard opens in that activity's
	 * window.
	 */
	public static synchronized KeyboardInstance GetInterface(Activity act, Context ctx) {
		if (instance == null) {
			instance = new KeyboardInstance(act, ctx);
		} else if (instance.keyboardUtil.activity != act) {
			instance.keyboardUtil.setCurrentActivity(act);
			KeyboardUtil.isNeedToNew = true;
		}
		return instance;
	}

	/**
	 * 
	 * getState:(键盘是否显示). <br/>
	 * 
	 * @return 显示true,否则false
	 */
	public static synchronized boolean getState() {
		return instance != null && instance.keyboardUtil.isShow();
	}

	public static synchronized void hideKeyboard() {
		if (instance != null) {
			instance.keyboardUtil.hideKeyboard();
		}
	}

	/**
	 * Destroys the keyboard, removing it from the window if it is showing.
	 */
	public static synchronized void clear() {
		if (instance != null) {
			instance.keyboardUtil.destory();
			instance = null;
		}
	}

	/**
	 * 
	 * eventhandle:(绑定输入框并显示键盘). <br/>
	 * 
	 * @param edview     接收输入的输入框
	 * @param isEncode   true 输入显示为"●"
	 * @param type       KeyboardUtil.TYPE_NUM 或 TYPE_WORD
	 * @param isShowEdit 键盘上是否显示输入框
	 */
	public synchronized void eventhandle(KeyboardEditTextBase edview,
			boolean isEncode, int type, boolean isShowEdit) {
		// showKeyboard only hides a keyboard of the other type, so it is hidden here first and the
		// new type is then shown in one call.
		if (keyboardUtil.isShow && keyboardUtil.inputType != type) {
			keyboardUtil.hideKeyboard();
		}
		keyboardUtil.keyboardBase = edview;
		keyboardUtil.isEncode = isEncode;
		keyboardUtil.showKeyboard(type, isShowEdit);
	}

	/**
	 * 
	 * updatekeyboard:(输入框内容改变后更新键盘上的输入框). <br/>
	 * 
	 * @param edview 改变的输入框; only the field bound to the keyboard is mirrored
	 */
	public synchronized void updatekeyboard(KeyboardEditTextBase edview) {
		if (edview == keyboardUtil.keyboardBase) {
			keyboardUtil.updateEdit(edview);
		}
	}
}
