/*
 * Login popup callback for WYJQIndexPage. After a successful login it repeats the request with the
 * page's stored parameters and the token; a failed login is only logged.
 */
package unnamed;

import project.wyjq.activity.WYJQIndexPage;

public class LoginSuccessCallback implements PopupResultCallback {
    final WYJQIndexPage page;

    final String token;

    public LoginSuccessCallback(WYJQIndexPage page, String token) {
        this.page = page;
        this.token = token;
    }

    @Override
    public void onLoginSuccess() {
        AppLog.logError("DkkjBaseActivity-info", "登录成功，再次请求");
        page.startRequest(page.requestParams, token, WYJQIndexPage.getHandler(page), "正在加载...", true, true, false);
    }

    @Override
    public void onLoginFailed() {
        // A failed login starts no new request.
        AppLog.logError("DkkjBaseActivity-info", "登录失败");
    }
}
