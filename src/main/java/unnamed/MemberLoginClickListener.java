package unnamed;

import android.view.View;

class MemberLoginClickListener implements View.OnClickListener {
    final LoginFormView loginView;

    MemberLoginClickListener(LoginFormView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        String username = loginView.usernameInput.getText().toString().trim();
        String password = loginView.memberPwdInput.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            loginView.showError("亲,用户名不能为空哦");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            loginView.showError("亲,用户密码不能为空哦");
            return;
        }
        if (loginView.smsCodeContainer != null && loginView.smsCodeContainer.getVisibility() == View.VISIBLE && loginView.smsCodeContainer.getTag().equals("rightTag") && loginView.smsCodeInput != null) {
            if (StringUtils.isEmpty(loginView.smsCodeInput.getText().toString().trim())) {
                loginView.showError("亲,验证码不能为空哦");
                return;
            }
        }

        UmengAnalytics.recordEvent(loginView.context, "Login_member");

        loginView.loginUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), "user_asy_login.action");

        AppConfig.setServerUrl(loginView.loginUrl);
        loginView.params.clear();
        LoginManager.getInstance().putParam(loginView.params, "user.userName", loginView.getUsername());
        LoginManager.getInstance().putParam(loginView.params, "user.uiNickName", loginView.getUsername());
        LoginManager.getInstance().putParam(loginView.params, "user.loginType", "1");
        LoginManager.getInstance().putParam(loginView.params, "user.paxxd", password);
        LoginManager.getInstance().putParam(loginView.params, "user.uiIdType", "");
        LoginManager.getInstance().putParam(loginView.params, "user.uiIdNumber", "");
        LoginManager.getInstance().putParam(loginView.params, "user.queryPwd", "");
        if (loginView.cardTabButton.getTag().equals("rightTag") && loginView.smsCodeContainer != null
                && loginView.smsCodeContainer.getVisibility() == View.VISIBLE && loginView.smsCodeInput != null
                && !StringUtils.isEmpty(loginView.smsCodeInput.getText().toString().trim())) {
            LoginManager.getInstance().putParam(loginView.params, "yzm", loginView.smsCodeInput.getText().toString().trim());
        }

        UiHelper.getInstance().hideKeyboard(loginView.context, loginView.usernameInput);
        UiHelper.getInstance().hideKeyboard(loginView.context, loginView.memberPwdInput);

        LoginManager.getInstance().showLoading(loginView.context, "正在加载...", false, false, null);
        LoginManager.getInstance().requestAsync(loginView.loginUrl, loginView.params, "POST", new MemberLoginResponseCallback(this));
    }
}
