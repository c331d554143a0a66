/*
 * Status listener that ignores the result code and passes the message string to loadWebWithPhone
 * on the deal.
 */
package unnamed;

import project.commonPay.activity.commonPayDeal;

public class DealResultCallback implements StatusListener {

	final commonPayDeal deal;
	
	public DealResultCallback(commonPayDeal deal) {
		this.deal = deal;
	}

	@Override
	public void onStatus(int resCode, String notReadyMsg) {
		deal.loadWebWithPhone(notReadyMsg);
	}

}
