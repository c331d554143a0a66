package unnamed;

import android.view.View;

/**
 * Asks the server to resend the code. params is cleared first because submit requests share it.
 * The reply goes through handleResponse, just like a submit.
 */
class ResendSmsClickListener implements View.OnClickListener {
	final SmsVerifyDialog owner;

	ResendSmsClickListener(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LoginManager.getInstance().showLoading(owner.context,"正在加载...", false, false, null);
		owner.params.clear();
		LoginManager.getInstance().putParam(owner.params, "loginState", "resendSms");
		owner.requestUrl=PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(),"user_asy_validatePwd.action");
		LoginManager.getInstance().requestAsync(owner.requestUrl, owner.params, "POST", new ResendSmsCallback(this));
	}
}
