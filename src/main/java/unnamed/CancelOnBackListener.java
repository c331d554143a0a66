/*
 * Key listener that cancels the dialog on any back key event, press or release, and returns false
 * so the event still propagates.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按键监听器
 *
 */
class CancelOnBackListener implements DialogInterface.OnKeyListener{
		final ConfirmDialog dialog;
		CancelOnBackListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}
		
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
				dialogInterface.cancel();
			return false;
		}
}
