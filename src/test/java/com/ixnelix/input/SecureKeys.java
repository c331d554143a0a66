package com.ixnelix.input;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

/** Taps keys of the app's shown secure keyboard, as a finger would. */
public class SecureKeys {
	public static void type(Activity activity, String text) {
		for (char c : text.toCharArray()) {
			tap(activity, c);
		}
	}

	/** Taps the key whose code is given (the characters, or -3 for done). */
	public static void tap(Activity activity, int code) {
		KeyboardUtil keyboard = KeyboardInstance.GetInterface(activity, activity).keyboardUtil;
		for (KeyButton key : keyboard.buttonlist) {
			if (key.key == code) {
				long now = SystemClock.uptimeMillis();
				key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
				key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
				return;
			}
		}
		throw new IllegalStateException("no key " + code + " on the shown keyboard");
	}
}
