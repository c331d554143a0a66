package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

class DialogDismissListener4 implements DialogInterface.OnDismissListener {
	final CardListAdapter2 adapter;

	DialogDismissListener4(final CardListAdapter2 adapter) {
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
