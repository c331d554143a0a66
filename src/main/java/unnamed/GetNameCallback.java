/*
 * Handles the user lookup started by FriendshipScript.getName. It reports the screen name to the
 * stored script function, or "0" when the lookup fails or yields no name.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class GetNameCallback implements WeiboRequestListener {
	final String command;
	final boolean showResult;

	GetNameCallback(String command, boolean showResult) {
		this.command = command;
		this.showResult = showResult;
	}

	@Override
	public void onSelected(WeiboException e) {
		AppLog.logInfo("e", e.getErrorCode() + "  " + e.getMessage());
		FriendshipScript.showResult("0", command, showResult);

	}

	@Override
	public void onError(String response) {
		// name stays null if the response is not JSON or lacks a top-level "name", which leads to
		// "0". A found name is cached through TokenStore, so later getName calls skip the request.
		AppLog.logInfo("uid", response);

		JSONObject obj;
		String name = null;
		try {
			obj = new JSONObject(response);
			name = obj.getString("name");
			AppLog.logInfo("uid", "name" + name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(name)) {
			TokenStore.saveScreenName(name);

			FriendshipScript.showResult(name, command, showResult);
		} else {
			FriendshipScript.showResult("0", command, showResult);
		}
	}
}
