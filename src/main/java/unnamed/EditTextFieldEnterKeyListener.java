package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * 监听Enter键
 * 
 */
class EditTextFieldEnterKeyListener implements View.OnKeyListener {

	final EditTextField owner;
	
	EditTextFieldEnterKeyListener(EditTextField o) {
		owner = o;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		}
		// Returning false leaves the key to other listeners and the view's default handling.
		return false;
	}
}
