/*
 * Callback for FriendshipScript.createFriendship, which follows a user by id or screen name. It
 * forwards a result code to the named script function and, when showResult is set, closes the
 * progress dialog first.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateFriendshipByIdCallback implements WeiboRequestListener {
	final String command;
	final boolean showResult;

	CreateFriendshipByIdCallback(String command, boolean showResult) {
		this.command = command;
		this.showResult = showResult;
	}

	@Override
	public void onSelected(WeiboException e) {
		// The "error" field of the JSON exception message becomes the code; unparsable text yields
		// the fallback string.
		AppLog.logInfo("e", e.getErrorCode() + "  " + e.getMessage());
		try {
			JSONObject obj = new JSONObject(e.getMessage());
			String code = obj.get("error").toString();
			FriendshipScript.showResult(code, command, showResult);

		} catch (JSONException e1) {
			e1.printStackTrace();
			FriendshipScript.showResult("发生异常", command, showResult);
		}
	}

	@Override
	public void onError(String response) {
		// The response body is only logged, and the script receives "1".
		AppLog.logInfo("uid", response);

		FriendshipScript.showResult("1", command, showResult);
	}
}
