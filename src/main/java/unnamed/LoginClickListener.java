/*
 * Validates the login form and sends the card login request. The ID number and the encoded
 * password must be non-empty, and so must the SMS code when its row is visible and tagged leftTag;
 * otherwise the form shows an error and nothing is sent. If the checks pass, it records an
 * analytics event, resets the shared params map, fills in the login fields, adds the SMS code and
 * the checkSms state when they apply, shows the loading indicator and posts the request
 * asynchronously; LoginResponseCallback carries the reply back to the form.
 */
package unnamed;

import android.view.View;

import com.ixnelix.input.KeyboardInstance;

class LoginClickListener
    implements android.view.View.OnClickListener
{

    LoginClickListener(LoginFormView form)
    {
        loginForm = form;
    }

    public void onClick(View view)
    {
        if(KeyboardInstance.getState())
            KeyboardInstance.hideKeyboard();
        String idType = loginForm.getIdenType();
        String idNumber = loginForm.idNumInput.getText().toString().trim();
        String encodedPassword = loginForm.phonePwdInput.getEncodeText();
        if(StringUtils.isEmpty(idNumber))
            loginForm.showError("\u4EB2,\u8BC1\u4EF6\u53F7\u4E0D\u80FD\u4E3A\u7A7A\u54E6");
        else
        if(StringUtils.isEmpty(encodedPassword))
            loginForm.showError("\u4EB2,\u7535\u8BDD\u670D\u52A1\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\u54E6");
        else
        if(loginForm.smsCodeContainer != null && loginForm.smsCodeContainer.getVisibility() == 0 && loginForm.smsCodeContainer.getTag().equals("leftTag") && loginForm.smsCodeInput != null && StringUtils.isEmpty(loginForm.smsCodeInput.getText().toString().trim()))
        {
            loginForm.showError("\u4EB2,\u9A8C\u8BC1\u7801\u4E0D\u80FD\u4E3A\u7A7A\u54E6");
        } else
        {
            UmengAnalytics.recordEvent(loginForm.context, "Login_card");
            // The login action URL becomes both the stored server URL and the form's loginUrl,
            // which the SMS resend reuses.
            loginForm.loginUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), "user_asy_login.action");
            AppConfig.setServerUrl(loginForm.loginUrl);
            // params is shared with ResendClickListener, which also clears it, so each request
            // starts from an empty map.
            loginForm.params.clear();
            LoginManager.getInstance().putParam(loginForm.params, "user.userName", "");
            LoginManager.getInstance().putParam(loginForm.params, "user.loginType", "2");
            LoginManager.getInstance().putParam(loginForm.params, "user.paxxd", "");
            LoginManager.getInstance().putParam(loginForm.params, "user.uiIdType", idType);
            // The ID number sent comes from getIdNumber rather than the trimmed idNumber checked
            // above, and the same value is sent both as the ID number and as the nickname.
            LoginManager.getInstance().putParam(loginForm.params, "user.uiIdNumber", loginForm.getIdNumber());
            LoginManager.getInstance().putParam(loginForm.params, "user.uiNickName", loginForm.getIdNumber());
            LoginManager.getInstance().putParam(loginForm.params, "user.queryPwd", encodedPassword);
            // The SMS fields are added only when cardTabButton carries leftTag and the code row is
            // visible with non-empty input; otherwise the request is sent without yzm.
            if(loginForm.cardTabButton.getTag().equals("leftTag") && loginForm.smsCodeContainer != null && loginForm.smsCodeContainer.getVisibility() == 0 && loginForm.smsCodeInput != null && !StringUtils.isEmpty(loginForm.smsCodeInput.getText().toString().trim()))
            {
                LoginManager.getInstance().putParam(loginForm.params, "yzm", loginForm.smsCodeInput.getText().toString().trim());
                LoginManager.getInstance().putParam(loginForm.params, "loginState", "checkSms");
            }
            LoginManager.getInstance().showLoading(loginForm.context, "\u6B63\u5728\u52A0\u8F7D...", false, false, null);
            LoginManager.getInstance().requestAsync(loginForm.loginUrl, loginForm.params, "POST", new LoginResponseCallback(this));
        }
    }

    final LoginFormView loginForm;
}
