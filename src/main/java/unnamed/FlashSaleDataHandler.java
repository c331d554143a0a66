/*
 * Handles the flash-sale data reply under message 0. The message's map is copied into the page's
 * result map. A true "result" refreshes the list, while a false one shows "desc" and closes the
 * loading dialog. An empty map shows a status message asking the user to try again later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.MyAction.activity.DKFlashSalePage;

public class FlashSaleDataHandler extends Handler{
	final DKFlashSalePage page;
	public FlashSaleDataHandler(DKFlashSalePage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Copying gives the page its own map, separate from the one held by the message.
			DKFlashSalePage.setResultMap(page,new HashMap<String, Object>((HashMap<String, Object>) msg.obj));
			if (DKFlashSalePage.getResultMap(page) != null && DKFlashSalePage.getResultMap(page).size() > 0) {
				if (((Boolean) DKFlashSalePage.getResultMap(page).get("result")).booleanValue()) {
					DKFlashSalePage.refreshList(page);
					
				} else {
					String errorMsg = (String) DKFlashSalePage.getResultMap(page).get("desc");
					page.showMessageDialog(errorMsg, "确定");
					page.dismissLoadingDialog(page.loadingDialog);
				}
			} else {
				DKFlashSalePage.showStatusMessage(page,false, "获取数据失败！\r\n请稍后尝试。");

			}
			break;
		}
		}
	}	
}
