package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.MyAction.activity.DKFlashSalePage;

public class FlashSaleAmountIncreaseHandler extends Handler {
	final DKFlashSalePage page;
	public FlashSaleAmountIncreaseHandler(DKFlashSalePage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// The result is copied into a new map and stored as the page's next-result map.
			DKFlashSalePage.setNextResultMap(page,new HashMap<String, Object>((HashMap<String, Object>) msg.obj));
			if (DKFlashSalePage.getNextResultMap(page) != null && DKFlashSalePage.getNextResultMap(page).size() > 0) {
				if (((Boolean) DKFlashSalePage.getNextResultMap(page).get("result")).booleanValue()) {
					// On success the page loads with the current count plus one, e.g. 3 gives 4.
					DKFlashSalePage.loadPage(page,true,"",DKFlashSalePage.getCurrentCount(page) + 1);
					
				} else {
					String errorMsg = (String) DKFlashSalePage.getNextResultMap(page).get("desc");
					page.showDialogByType(errorMsg,1, "确定");
					page.dismissLoadingDialog(page.loadingDialog);
				}
			} else {
				// An empty result loads the page in its failure state with count 0.
				DKFlashSalePage.loadPage(page,false, "获取数据失败！\r\n请稍后尝试。",0);

			}
			break;
		}
		}
	}

	
}
