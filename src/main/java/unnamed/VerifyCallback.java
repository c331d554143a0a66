package unnamed;

class VerifyCallback implements ExecutableStep {
	final PageRequestTask task;
	final String verifyInfo;
	final String callbackName;
	VerifyCallback(PageRequestTask task,String verifyInfo,String callbackName) {
		this.task=task;
		this.verifyInfo=verifyInfo;
		this.callbackName=callbackName;
	}
	@Override
	public void execute() {
		task.page.scheduleReload();  
		SmsVerifyDialog vri = new SmsVerifyDialog(task.page.client);
		vri.showDialog(ScreenConfig.bottomBarHeight);
		vri.handleVerifyInfo("YanZhengInfo"+verifyInfo);  
		vri.setResultListener(new VerifyResponseHandler(this));
	}
}
