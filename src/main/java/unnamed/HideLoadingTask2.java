package unnamed;

/**
 * Hides the loading indicator shown before a request. Used when the request fails.
 */
class HideLoadingTask2 implements Task2 {
	final SmsVerifyDialog owner;

	HideLoadingTask2(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LoginManager.getInstance().dismissLoading();
	}
}
