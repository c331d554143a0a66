/*
 * Singleton for soft keyboard control. hideKeyboard hides the keyboard for whichever view has
 * focus in the activity that is the context of ClientHolder's current listener. If there is no
 * listener, no focused view or any other exception, it does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

public class KeyboardHelper {
	private static KeyboardHelper instance = null;

	public static synchronized KeyboardHelper getInstance() {
		if (instance == null) {
			instance = new KeyboardHelper();
		}
		return instance;
	}

	public static int paddingSmall = 16;
	public static int paddingLarge = 32;

	boolean keyboardShown = false;

	public void setInputMode(Activity activity, int mode) {
		activity.getWindow().setSoftInputMode(mode);
	}

	public void hideKeyboard() {
		try {
			Context ctx = SMapApiApp.instance.getApplicationContext();
			if (ctx != null) {
				Object service = ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (service != null) {
					Activity activity = (Activity) ClientHolder.getInstance().getListener().getContext();
					View focusedView = activity.getCurrentFocus();
					// HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it
					// explicitly.
					if (focusedView != null && service != null) {
						((InputMethodManager) service).hideSoftInputFromWindow(
								focusedView.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
