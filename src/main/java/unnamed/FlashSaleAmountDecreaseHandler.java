package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.MyAction.activity.DKFlashSalePage;

public class FlashSaleAmountDecreaseHandler extends Handler {
	final DKFlashSalePage page;
	public FlashSaleAmountDecreaseHandler(DKFlashSalePage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Stores the result in the same next-result slot that the next-page handler uses.
			DKFlashSalePage.setNextResultMap(page,new HashMap<String, Object>((HashMap<String, Object>) msg.obj));
			if (DKFlashSalePage.getNextResultMap(page) != null && DKFlashSalePage.getNextResultMap(page).size() > 0) {
				if (((Boolean) DKFlashSalePage.getNextResultMap(page).get("result")).booleanValue()) {
					// On success the page loads with the current count minus one, e.g. 3 gives 2.
					DKFlashSalePage.loadPage(page,true,"",DKFlashSalePage.getCurrentCount(page) - 1);
					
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
