/*
 * Shows the no-network prompt that offers SMS banking, storing the dialog on the client so the
 * confirm listener can dismiss it later.
 */
package unnamed;

import android.content.Context;

final class SmsBankDialogTask implements ExecutableStep {
	final Context context;
	
	SmsBankDialogTask(Context context) {
		this.context = context;
	}

	@Override
	public void execute() {
		try {
			SmsBankConfirmListener onOk = new SmsBankConfirmListener(this);
			SmsBankCancelClickListener onCancel = new SmsBankCancelClickListener(this);
			String title = "提示";
			String msg = "亲，您目前没有2G/3G/Wifi网络哦，试试短信银行功能吧！";
			String buttonType = "2";
			String buttonTitles = "取消#进入短信银行";
			ConfirmDialog confirmDialog = UiHelper.getInstance()
					.showPopupDialog(context, new Object[] { title, msg, buttonType,
							buttonTitles }, onOk, onCancel);
			ClientHolder.getInstance().getDkkjClient().alertDialog = confirmDialog;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The loading indicator is dismissed in finally, so it goes away even if building the
			// dialog throws.
			LoginManager.getInstance().dismissLoading();
		}

	}
}
