package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixnelix.input.KeyboardInstance;

public class ActivityKeyboardHelper {

	private static ActivityKeyboardHelper instance = null;

	public static ActivityKeyboardHelper getInstance() {
		if (instance == null) {
			instance = new ActivityKeyboardHelper();
		}
		return instance;
	}

	/**
	 * Hides KeyboardInstance's keyboard first, then the system IME. With no focused view,
	 * getCurrentFocus() is null, and the resulting exception is only logged.
	 */
	public void hideKeyboard(Activity context) {
		try {
			if (KeyboardInstance.getState()) {
				KeyboardInstance.hideKeyboard();
			}
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(context.getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			AppLog.logVerbose(this.getClass().toString(), this.getClass()
					.getName() + " 隐藏软键盘出错：" + e.toString());
		}
	}

	public void showDebugToast(Context context, String message) {
		// Toasts only when ScreenConfig.offlineMode is set.
		if (ScreenConfig.offlineMode == true) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
	
	
}
