// Stand-in for the G+D HCE client SDK (not served): the SDK's push-notification service, which the
// app starts after the client initializes. There is no push server behind it, so it does nothing.
package com.gieseckedevrient.android.pushclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HcePushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
