/*
 * Handler for the order activity: every message first dismisses the loading dialog. Code 0 carries
 * a HashMap whose Boolean result flag sends it to handlePayResult, or otherwise sends its desc
 * text to onLoadError; code 10 carries the SMS send status string.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.commonPay.activity.payOnderInfo;

public class PayOrderHandler extends Handler {
	final payOnderInfo act;

	public PayOrderHandler(payOnderInfo activity) {
		super();
		this.act = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		act.dismissLoadingDialog(act.loadingDialog);
		switch (msg.what) {
		case 0:
			HashMap hResult = (HashMap) msg.obj;
			if (hResult != null) {
				if ((Boolean) hResult.get("result"))
					act.handlePayResult(hResult);
				else
					act.onLoadError((String) hResult.get("desc"));
			}
			break;
		case 10:
			// Case-insensitive match; null or any other text reports failure with a fixed retry
			// message, while success builds its text from the activity's prefix, waitMinutes and
			// suffix.
			if ("success".equalsIgnoreCase((String) msg.obj))
				payOnderInfo.handleSmsResult(act, true, act.smsSentPrefix + act.waitMinutes + act.smsTimeoutSuffix);
			else
				payOnderInfo.handleSmsResult(act, false,"获取短信验证码失败！\r\n请尝试重新发送");
			break;
		}
	}

}
