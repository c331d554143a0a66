package unnamed;

/**
 * Hides the loading indicator shown before a request. Used when the request fails.
 */
class SmsVerifyHideLoadingTask implements ExecutableStep {
	final SmsVerifyDialog owner;

	SmsVerifyHideLoadingTask(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LoginManager.getInstance().dismissLoading();
	}
}
