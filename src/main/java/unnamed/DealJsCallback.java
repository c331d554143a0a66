/*
 * Receives calls from web content for a commonPayDeal, stores their arguments on it and starts the
 * next step. print treats its argument as a callback URL to load. printf picks a branch by
 * substring of the action name: an order request, a login-gated query or a contact request, each
 * run only when the parameter count matches, with double and single quotes stripped from every
 * parameter.
 */
package unnamed;

import android.os.Handler;

import project.commonPay.activity.commonPayDeal;

public class DealJsCallback implements LogWriter {
	final commonPayDeal deal;

	public DealJsCallback(commonPayDeal deal) {
		this.deal = deal;
	}

	@Override
	public void print(Object syscinfo) {
		// The argument must be a String or the cast throws.
		this.deal.webUrl = ((String) syscinfo);
		AppLog.logVerbose(commonPayDeal.getLogTag(this.deal) + "......", "callbackUrl=" + this.deal.webUrl);
		commonPayDeal.loadCallbackPage(this.deal);
	}

	@Override
	public void printf(String action, Object... params) {
		if (StringUtils.isEmpty(action))
			return;
		// Checks run in this order, so an action containing both PayComm and QueryRight takes the
		// order branch.
		if (action.contains("PayComm")) {
			if ((params != null) && (3 == params.length)) {
				// Quote stripping turns a parameter like 'abc' or "abc" into abc.
				this.deal.webUrl = params[0].toString().replace("\"", "").replace("'", "");
				this.deal.orderInfo = params[1].toString().replace("\"", "").replace("'", "");
				this.deal.skey = params[2].toString().replace("\"", "").replace("'", "");
				this.deal.saveWpwParams();
				this.deal.copyParams();
				commonPayDeal.requestOrderInfo(this.deal);
			}
		} else if (action.contains("QueryRight")) {
			if ((params != null) && (3 == params.length)) {
				this.deal.pageNeedLogin = "true";
				this.deal.method = "COMMON_DEAL_QUERY";
				this.deal.webUrl = params[0].toString().replace("\"", "").replace("'", "");
				this.deal.param1 = params[1].toString().replace("\"", "").replace("'", "");
				this.deal.param2 = params[2].toString().replace("\"", "").replace("'", "");
				this.deal.useCallbackUrl = "false";

				// Only login type 0 shows the popup; otherwise the fields are set but nothing
				// starts. The popup's result reaches the deal through DealQueryCallback as message
				// 110.
				if (0 == LoginUtils.getLoginType()) {
					this.deal.initHandler((Handler) null);
					this.deal.popupManager.setListener(new DealQueryCallback(this));
					this.deal.popupManager.showPopup();
				}
			}
		} else if (action.contains("contacts")) {
			if ((params != null) && (2 == params.length)) {
				this.deal.webUrl = params[0].toString().replace("\"", "").replace("'", "");
				this.deal.skey = params[1].toString().replace("\"", "").replace("'", "");
				this.deal.requestContact();
			}
		}
	}
}
