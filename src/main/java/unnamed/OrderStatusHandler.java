/*
 * Handles messages for the order status page. Message 0 carries the order reply: a true "result"
 * stores "order" and binds it when it is not null, and otherwise "desc" is shown. The loading
 * dialog closes afterwards, even for a null map. Message 2 shows error dialog 2 with no text;
 * message 3 hides the head layout and message 4 shows it. Messages that arrive after the page
 * starts finishing are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import project.MyAction.activity.DKOrderStatusPage;

public class OrderStatusHandler extends Handler {
	final DKOrderStatusPage page;
	public OrderStatusHandler(DKOrderStatusPage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this==null){
			AppLog.logError("handler-info", "handler is null, return ");
			return;
		}
		if(page.isFinishing()){
			AppLog.logError("handler-info", "activiy is finishing, return ");
			return;
		}
		switch (msg.what) {
		case 0:
			// 获取订单完成后的处理
			HashMap<String, Object> returnValue = (HashMap<String, Object>) msg.obj;
			if (returnValue != null) {
				if (((Boolean) returnValue.get("result")).booleanValue()) {
					// The order is stored on the page before binding; a null order is stored too
					// but is not bound.
					DKOrderStatusPage.setOrder(page,(OrderItem) returnValue.get("order"));
					// 成功结果
					if (DKOrderStatusPage.getOrder(page) != null) {
						DKOrderStatusPage.bindOrder(page,DKOrderStatusPage.getOrder(page));
					}

				} else {
					// 失败提示
					String errorMsg = (String) returnValue.get("desc");
					page.showMessageDialog(errorMsg, "确定");
				}
			}
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		case 2:
			page.showErrorDialog(2,
					null);
			break;
		case 3:
			if (DKOrderStatusPage.getHeadLayout(page) != null)
				DKOrderStatusPage.getHeadLayout(page).setLayoutVisibility(View.GONE);
			break;
		case 4:
			if (DKOrderStatusPage.getHeadLayout(page) != null)
				DKOrderStatusPage.getHeadLayout(page).setLayoutVisibility(View.VISIBLE);
			break;

		}
	}

	
}
