package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

class ConsumeModeDialogDismissListener implements DialogInterface.OnDismissListener {
	final ConsumeModeCardAdapter adapter;

	ConsumeModeDialogDismissListener(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// Clearing this flag lets showDialog open the next dialog. Without detaching, the next
		// setContentView would fail.
		adapter.dialogShowing = false;
		//弹窗布局会被重复使用，关闭时从父控件中移除
		if (adapter.dialogView.getParent() != null) {
			((ViewGroup) adapter.dialogView.getParent())
					.removeView(adapter.dialogView);
		}
	}
}
