/*
 * Broadcast receiver that finishes the WelcomePage it was built with, whatever intent arrives.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvelix.BroadcastReceiver.BroadCastReceiver;
import com.lanvelix.creditspace.WelcomePage;

/**
 * 关闭广播
 * 
 */
public class FinishReceiver extends BroadCastReceiver {
	final WelcomePage page;
	
	public FinishReceiver(WelcomePage activity) {
		page = activity;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		page.finish();
	}

}
