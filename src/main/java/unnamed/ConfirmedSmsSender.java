package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

public class ConfirmedSmsSender {

	String defaultText = "";
	public static String SMS_ACTION_NAME = "SMS_ACTION";
	
	/**
	 * Sends one text message. The sent-status broadcast uses SMS_ACTION_NAME and fires once.
	 * Failures are only printed.
	 */
	public void sendSms(String phoneNumber,String content,Context context){
		try{
			SmsManager smsMgr  = SmsManager.getDefault();
			Intent it = new Intent(SMS_ACTION_NAME);
			PendingIntent sentIntent = PendingIntent.getBroadcast(context,0,it,PendingIntent.FLAG_ONE_SHOT);
			smsMgr.sendTextMessage(phoneNumber, null, content, sentIntent,null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
