/*
 * Opens briefly and forwards to the client screen. If a ClientHolder listener exists, it sets
 * needsInit and calls initOnce. Otherwise it launches Client with NotificationHelper.actionTag in
 * a new task with CLEAR_TOP. It finishes immediately in both cases.
 */
package project.infoPush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelix.creditspace.Client;

import unnamed.ClientHolder;
import unnamed.NotificationHelper;

public class showInfoMessAction extends Activity{

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(ClientHolder.getInstance().getListener()!=null){
			
			ClientHolder.getInstance().getListener().needsInit=true;
			ClientHolder.getInstance().getListener().initOnce(); 
			
		}else{
			
			Intent client=new Intent(this,Client.class);
			client.setAction(NotificationHelper.actionTag);
			// 重点是这个地方，它可以将要启动的Activity若已存在栈中，直接显示
			client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(client);
		}
		finish();
	}

}
