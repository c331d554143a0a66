/*
 * Handles pay-screen messages by their what code. Code 1 is a countdown tick that shows the
 * remaining seconds or starts a QR code refresh; 2 shows the QR code for the URL in obj. Codes 3
 * and 4 show a message or the default-card text, and 5 sets skip selection and shows a network
 * error dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import project.twoDimensonalCodePay.activity.TDCPIndex;

public class TdcpHandler extends Handler {
	
	final TDCPIndex activity;
	
	public TdcpHandler(TDCPIndex activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each tick decrements only while the count is non-zero; this handler never posts the
			// next tick itself.
			if(TDCPIndex.getCountdown(activity)!=0){
				TDCPIndex.decrementCountdown(activity);
				TDCPIndex.getCountdownText(activity).setText(Html.fromHtml("<font color='#318ff0'>"
						+ TDCPIndex.getCountdown(activity) + "</font>\u79d2\u540e\u81ea\u52a8\u5237\u65b0"));
			}else{
				// At zero, a refresh already running or a card switch only shows the updating
				// text, so a second request is not sent.
				if(TDCPIndex.isRefreshing(activity)||TDCPIndex.isSwitchingCard(activity)){
					TDCPIndex.getCountdownText(activity).setText("二维码更新中...");
				}else{
					TDCPIndex.setRefreshing(activity,true);
					// placeholder image while the code refreshes
					TDCPIndex.getQrImage(activity).setImageResource(2130837662);
					activity.sendRequest(TDCPIndex.getActionName(activity), null);
				}
			}
			break;
		case 2://success
			String url = (String) msg.obj;
			activity.showQrCode(TDCPIndex.getQrImage(activity), url);
			break;
		case 3://info
			activity.showMessageDialog((String) msg.obj,1,"确定");
			break;
		case 4://default
			TDCPIndex.getDefaultCardText(activity).setText(Html.fromHtml((String) msg.obj));
			break;
		case 5://error
			TDCPIndex.setSkipSelection(activity,true);
			activity.showErrorDialog(1,"网络请求异常！");
			break;
		}
		super.handleMessage(msg);
	}
	
}
