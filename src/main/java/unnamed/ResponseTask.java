package unnamed;

/**
 * Order matters. An HTML page means a system error, a YanZhengInfo reply rearms the code,
 * "success" in any case verifies, and other non-empty text is shown as the error. Loading is
 * hidden in every case.
 */
class ResponseTask implements ExecutableStep {
	final SmsVerifyDialog owner;
	final String responseText;

	ResponseTask(SmsVerifyDialog owner, String responseText) {
		this.owner = owner;
		this.responseText = responseText;
	}

	@Override
	public void run() {
		try {
			if(!StringUtils.isEmpty(responseText)&&(responseText.trim().indexOf("<HTML>")>=0||responseText.trim().indexOf("<html>")>=0)){
				owner.showError("亲,系统异常,请稍后再试");
				return;
			}
			if(!StringUtils.isEmpty(responseText)&&responseText.indexOf("YanZhengInfo")>-1){
				owner.handleVerifyInfo(responseText);
				return;
			}
			if("success".equalsIgnoreCase(responseText)){
				// Set before dismissing, so the dismiss listener sees true and doesn't fire
				// leftClick().
				owner.verified=true;
				//执行回调
				if(owner.resultListener!=null)
					owner.resultListener.execute(null);
				//结束对话框
				if(owner.dialog!=null&&owner.dialog.isShowing()){
					owner.dialog.dismiss();
					owner.dialog=null;
				}
			}
			else if(!StringUtils.isEmpty(responseText))
				owner.showError(responseText);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LoginManager.getInstance().dismissLoading();
		}
	}
}
