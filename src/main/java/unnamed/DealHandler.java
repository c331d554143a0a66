/*
 * Routes background results back to the commonPayDeal: every message first dismisses the loading
 * dialog, then its code picks the action. Codes 101 and 102 carry a HashMap whose Boolean result
 * flag chooses between the success handler and handleError; 103 opens the pay info page and 110
 * triggers a pay request.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.commonPay.activity.commonPayDeal;

public class DealHandler extends Handler {
	final commonPayDeal deal;

	public DealHandler(commonPayDeal deal) {
		this.deal = deal;
	}

	@Override
	public void handleMessage(Message msg) {
		deal.dismissLoadingDialog(deal.loadingDialog);
		HashMap hResult = (HashMap) msg.obj;
		switch (msg.what) {
		case 101:
			if (hResult != null) {
				// A null result map is skipped silently; a map lacking the result key throws on
				// unboxing.
				if ((Boolean) hResult.get("result"))
					deal.handleIndexResult(hResult);
				else {
					deal.handleError(hResult);
				}
			}
			break;
		case 102:
			if (hResult != null) {
				if ((Boolean) hResult.get("result"))
					deal.handleOrderResult(hResult);
				else
					deal.handleError(hResult);
			}
			break;
		case 103:
			deal.openPayInfoPage(hResult);
			break;
		case 110:
			commonPayDeal.triggerPayRequest(this.deal);
			break;
		}
	}

}
