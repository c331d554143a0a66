/*
 * Shows the login popup: dismisses any loading dialog, creates the manager's dialog once and
 * reuses it, places the login form in it and shows it. The window is top-aligned, shifted down by
 * the bottom bar height and sized to the visible frame. Once shown, the form is refocused after a
 * delay via PopupShowListener and ViewRefreshTask, and a dismiss listener is attached.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

class ShowPopupTask implements ExecutableStep {
	final LoginPopupManager manager;

	ShowPopupTask(LoginPopupManager manager) {
		this.manager = manager;
	}

	@Override
	public void execute() {
		// 在展示之前将Loading 取消掉
		if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
			manager.loadingDialog.dismiss();
		}
		if (manager.dialog == null) {
			manager.dialog = new Dialog(manager.activity,
					R.style.dialogWindowAnim);
		}
		// 设置点击弹窗之外可以取消
		manager.dialog.setCanceledOnTouchOutside(true);
		LoginFormView dialogView = manager.getPopupView();
		// 这里若是View有父布局的话需要清理下
		if (dialogView != null && dialogView.getParent() != null) {
			// A view can have only one parent; setContentView would fail if the form were still
			// attached to an earlier layout.
			ViewGroup parent = (ViewGroup) dialogView.getParent();
			parent.removeView(dialogView);
		}
		// 放进Dialog进行显示
		manager.dialog.setContentView(dialogView);// content

		// 设置监听<取消的时候会调用>
		manager.dialog
				.setOnDismissListener(new LoginPopupDismissListener(this, dialogView));
		// 设置窗口位置和大小
		WindowManager.LayoutParams params = manager.dialog.getWindow()
				.getAttributes();
		manager.dialog.getWindow().setGravity(Gravity.TOP);
		params.x = 0;
		// The y offset and the reduced height keep the window inside the visible frame: e.g. frame
		// height 1800 and bar 120 give y 120 and height 1680.
		params.y = ScreenConfig.bottomBarHeight;
		Rect r = new Rect();
		manager.activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(r);
		params.height = r.height() - ScreenConfig.bottomBarHeight;

		// 设置窗口背景透明(只是窗口透明,对里面的内容不产生影响)
		manager.dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Edited params take effect only once they are set back on the window.
		manager.dialog.getWindow().setAttributes(params);
		// 设置动画
		manager.dialog.getWindow().setWindowAnimations(
				R.style.dialogWindowAnim);

		// 展示Dialog---在动画显示完成的时候，文本编辑框调用文本编辑获取焦点
		ExecutableStep updateUI = new ViewRefreshTask(this, dialogView);
		manager.dialog.setOnShowListener(new PopupShowListener(this, updateUI));

		// A new show starts unclosed, so only close() during this show reports success.
		manager.closed = false;
		manager.dialog.show();
		// 结束之后将登录标志位清理一下
		SessionStorage.remove("loginFlag");
	}
}
