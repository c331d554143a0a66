/*
 * Turns authorization outcomes into calls of the page's JavaScript function didSWBAuthorize. It
 * passes "0" on completion, "1" once a valid token is saved, "-1" for an invalid token, or else
 * the error text.
 */
package unnamed;

import android.os.Bundle;

public class WeiboAuthHandler implements WeiboAuthListener {

    public static void callJsCallback(final String params,String callback){
        String script = "";
        if (!StringUtils.isEmpty(params)) {
            // 转义参数，避免破坏脚本中的字符串
            String escaped = params.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
            script = callback+"("+"'"+escaped+"');";
        }
        else {
            // Null or empty params call the function with no argument.
            script=callback+"();";
        }

        ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), script, "", (byte) 1);
    }



    @Override
    public void onComplete() {
        callJsCallback("0", "didSWBAuthorize");
    }
    @Override
    public void onAuthError(WeiboAuthError error) {
        callJsCallback("Auth error : " + error.getMessage(), "didSWBAuthorize");
    }

    @Override
    public void onAuthException(WeiboException e) {
       callJsCallback("Auth exception : " + e.getMessage(), "didSWBAuthorize");
    }

    @Override
    public void onAuthResult(Bundle values) {
        AppLog.logVerbose("sinaweibo", values.keySet().toString());
        String userName = values.getString("userName");
        String nickName = values.getString("nikename");
        // userName is used when present, and otherwise the value under "nikename".
        String name = StringUtils.isEmpty(userName) ? nickName : userName;
        String uID = values.getString("uid");
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        // A missing expires_in makes this constructor throw NumberFormatException.
        AccessToken accessToken = new AccessToken(token, expires_in, uID, name);
        if (accessToken.isValid()) {
            TokenStore.save(accessToken);
            callJsCallback("1", "didSWBAuthorize");
        }
        else{
            callJsCallback("-1", "didSWBAuthorize");
        }
    }

}
