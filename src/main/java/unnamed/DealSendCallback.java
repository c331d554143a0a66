/*
 * Popup callback holding the deal directly: a refresh posts message 110 to its handler, which
 * triggers a pay request; onIdle does nothing.
 */
package unnamed;

import android.os.Message;

import project.commonPay.activity.commonPayDeal;

public class DealSendCallback implements PopupResultCallback {
	final commonPayDeal deal;

	public DealSendCallback(commonPayDeal deal) {
		this.deal = deal;
	}

	@Override
	public void sendRefreshMessage() {
		Message msg = Message.obtain();
		msg.what = 110;
		commonPayDeal.getHandler(this.deal).sendMessage(msg);
	}

	@Override
	public void onIdle() {
	}
}
