/*
 * Sends one text message through the platform SmsManager, with broadcast intents for the sent and
 * delivered notifications.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

public class SmsSender {
	private Context context;
	public SmsSender(Context context) {
		this.context=context;
	}
	
	//调用系统方法发送短信
	public void sendSms(String address,String serviceCenter,String msg) {
		// Each status arrives as a broadcast with the given action string, so a receiver must
		// register for those exact actions to see it. A null serviceCenter uses the device
		// default.
		SmsManager manager = SmsManager.getDefault();

		Intent sentIntent = new Intent("SMS_SEND_ACTIOIN");
		Intent deliverIntent = new Intent("SMS_DELIVERED_ACTION");
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);
		manager.sendTextMessage(address,serviceCenter ,msg ,sentPI ,deliverPI);
	}
}
