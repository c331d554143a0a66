package unnamed;

import android.view.View;

class ResendClickListener
    implements android.view.View.OnClickListener
{

    ResendClickListener(LoginFormView form)
    {
        loginForm = form;
    }

    /**
     * Clears the shared params map, dropping earlier login fields. It then posts only
     * loginState=resendSms to the form's current loginUrl.
     */
    public void onClick(View view)
    {
        LoginManager.getInstance().showLoading(loginForm.context, "\u6B63\u5728\u52A0\u8F7D...", false, false, null);
        loginForm.params.clear();
        LoginManager.getInstance().putParam(loginForm.params, "loginState", "resendSms");
        LoginManager.getInstance().requestAsync(loginForm.loginUrl, loginForm.params, "POST", new ResendResponseCallback(this));
    }

    final LoginFormView loginForm;
}
