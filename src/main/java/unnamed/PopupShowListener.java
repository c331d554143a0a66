/*
 * Delays a step until 800 ms after a dialog appears, by posting it through the popup manager once
 * the dialog reports it is shown.
 */
package unnamed;

import android.content.DialogInterface;

class PopupShowListener implements DialogInterface.OnShowListener {
	final ShowPopupTask parent;
	final ExecutableStep callback;
	
	PopupShowListener(ShowPopupTask parent, ExecutableStep callback) {
		this.parent = parent;
		this.callback = callback;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// 延迟800毫秒后执行回调
		parent.manager.postDelayed(callback, 800);
	}
}
