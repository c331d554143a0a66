package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvelix.creditspace.Client;

/**
 * Weibo single sign-on through the installed Weibo client. authorize binds the client's SSO
 * service; SsoServiceConnection then stores the client's SSO activity in packageName and
 * activityName and calls launchSso. The client's answer comes back to Client.onActivityResult
 * with REQUEST_CODE and is handed to handleResult. Without the Weibo client the script callback
 * appKey receives "sso_false".
 */
public class ActivityResultHandler {
	public static final int REQUEST_CODE = 32973;
	private static final String SSO_SERVICE_ACTION = "com.sina.weibo.remotessoservice";
	private static final String SSO_SERVICE_PACKAGE = "com.sina.weibo";

	static String packageName = "";
	static String activityName = "";

	/** Name of the page's script callback that receives the SSO outcome. */
	final String appKey;
	final Client activity;
	WeiboAuthListener callback;

	public ActivityResultHandler(Client activity, String appKey) {
		this.activity = activity;
		this.appKey = appKey;
	}

	/** Binds the Weibo SSO service; reports "sso_false" at once when it cannot be bound. */
	public void authorize(WeiboAuthHandler listener) {
		this.callback = listener;
		Intent intent = new Intent(SSO_SERVICE_ACTION);
		intent.setPackage(SSO_SERVICE_PACKAGE);
		boolean bound = activity.getApplicationContext().bindService(intent,
				new SsoServiceConnection(this), Context.BIND_AUTO_CREATE);
		if (!bound) {
			FriendshipScript.showResult("sso_false", appKey, false);
		}
	}

	/**
	 * Starts the Weibo client's SSO activity for the app key applicationId (ScreenConfig.pendingUrl,
	 * as for WeiboAuthConfig.create) and the redirect URL ScreenConfig.currentUrl. Returns false when
	 * the activity cannot be started.
	 */
	public boolean launchSso(Activity activity, String applicationId, String[] permissions,
			WeiboAuthListener listener) {
		this.callback = listener;
		Intent intent = new Intent();
		intent.setClassName(packageName, activityName);
		intent.putExtra("appKey", applicationId);
		intent.putExtra("redirectUri", ScreenConfig.currentUrl);
		if (permissions.length > 0) {
			intent.putExtra("scope", TextUtils.join(",", permissions));
		}
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Client calls this for REQUEST_CODE only. Passes the Weibo client's answer to callback: the token bundle on success, onComplete when
	 * the user denied or cancelled, onAuthException or onAuthError when it failed.
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String error = data.getStringExtra("error");
			if (error == null) {
				error = data.getStringExtra("error_type");
			}
			if (error == null) {
				callback.onAuthResult(data.getExtras());
			} else if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
				callback.onComplete();
			} else {
				String description = data.getStringExtra("error_description");
				if (description != null) {
					error = error + ":" + description;
				}
				callback.onAuthException(new WeiboException(error));
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (data != null) {
				callback.onAuthError(new WeiboAuthError(data.getStringExtra("error"),
						data.getIntExtra("error_code", -1), data.getStringExtra("failing_url")));
			} else {
				callback.onComplete();
			}
		}
	}
}
