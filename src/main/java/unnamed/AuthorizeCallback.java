/*
 * Reports the outcome of the status-update request started by FriendshipScript.sendText back to a
 * page script through FriendshipScript.showResult, using the script function name and progress
 * flag given at creation.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthorizeCallback implements WeiboRequestListener {

	final String command;
	final boolean showResult;

	AuthorizeCallback(String command, boolean showResult) {
		this.command = command;
		this.showResult = showResult;
	}

	/**
	 * The exception message is expected to be JSON, and its "error" value is passed on as the
	 * result code. A message that does not parse sends the fixed fallback text instead.
	 */
	@Override
	public void onSelected(WeiboException e) {
		AppLog.logInfo("e", e.getErrorCode() + "  " + e.getMessage());
		try {
			JSONObject obj = new JSONObject(e.getMessage());
			String code = obj.get("error").toString();
			FriendshipScript.showResult(code, command, showResult);
		} catch (JSONException e1) {
			FriendshipScript.showResult("发生异常", command, showResult);
			e1.printStackTrace();
		}

	}

	@Override
	public void onError(String response) {
		AppLog.logInfo("uid", response);

		// "1" is reported before parsing, so the script callback fires even if the user name
		// cannot be read. A non-empty user.name is then cached through TokenStore.
		FriendshipScript.showResult("1", command, showResult);
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			String name = obj.getJSONObject("user").getString("name");
			AppLog.logInfo("uid", "name" + name);
			if (!StringUtils.isEmpty(name))
				TokenStore.saveScreenName(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
