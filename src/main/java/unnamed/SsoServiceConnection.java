/*
 * Once bound to the remote SSO service, copies its package and activity names into static fields
 * of ActivityResultHandler, then asks the owner to launch SSO with ScreenConfig.pendingUrl. A
 * false launch, a RemoteException or a disconnect each report sso_false for owner.appKey through
 * FriendshipScript.showResult.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sina.sso.RemoteSSO;

class SsoServiceConnection implements ServiceConnection
{
	final ActivityResultHandler owner;

	SsoServiceConnection(ActivityResultHandler result)
	{
		owner = result;
	}


	public void onServiceConnected(ComponentName name, IBinder service)
	{
		RemoteSSO remoteSSO = RemoteSSO.Stub.asInterface(service);
		try
		{
			ActivityResultHandler.packageName = remoteSSO.getPackageName();
			ActivityResultHandler.activityName = remoteSSO.getActivityName();
			boolean message = owner.launchSso(owner.activity, ScreenConfig.pendingUrl, new String[0], owner.callback);
			if (!message)
				FriendshipScript.showResult("sso_false", owner.appKey, false);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			FriendshipScript.showResult("sso_false", owner.appKey, false);
		}

	}

	public void onServiceDisconnected(ComponentName name)
	{
		FriendshipScript.showResult("sso_false", owner.appKey, false);
	}

}
