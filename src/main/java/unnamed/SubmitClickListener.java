package unnamed;

import android.view.View;

/**
 * Sends the trimmed code with loginState "checkSms". A blank input shows the empty-code error and
 * sends nothing. params and requestUrl are shared with resend, so params is cleared before being
 * filled.
 */
class SubmitClickListener implements View.OnClickListener {
	final SmsVerifyDialog owner;

	SubmitClickListener(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.codeInput!=null&&StringUtils.isEmpty(owner.codeInput.getText().toString().trim())){
			owner.showError("亲,验证码不能为空哦");
			return;
		}
		owner.requestUrl=PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(),"user_asy_validatePwd.action");
		owner.params.clear();
		if(owner.codeInput!=null&&!StringUtils.isEmpty(owner.codeInput.getText().toString().trim())){
			LoginManager.getInstance().putParam(owner.params, "yzm", owner.codeInput.getText().toString().trim());
			LoginManager.getInstance().putParam(owner.params, "loginState", "checkSms");
		}
		
		LoginManager.getInstance().showLoading(owner.context,"正在加载...", false, false, null);
		LoginManager.getInstance().requestAsync(owner.requestUrl, owner.params, "POST", new SubmitCallback(this));
	}

}
