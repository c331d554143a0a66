/*
 * Key listener that swallows back and search key releases on a dialog and logs each one, so those
 * keys do not close it.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按键监听器
 *
 */
class BackKeyLogger implements DialogInterface.OnKeyListener {
		final ConfirmDialog dialog;
		BackKeyLogger(ConfirmDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			boolean ret = false;
			// Only key-up is consumed. Key-down events fall through and return false.
			if (event.getAction() == KeyEvent.ACTION_UP) { 
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || 
                		(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                	AppLog.logInfo("test", "弹出框被返回");
                	ret = true;
                }
			}
			return ret;
		}
}
