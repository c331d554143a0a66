package unnamed;

/**
 * Copies the code that SmsObserver stored under "sms_check_number" into the input field.
 */
class SmsFillTask implements ExecutableStep {
	final SmsVerifyDialog owner;

	SmsFillTask(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.codeInput!=null)
			owner.codeInput.setText(SessionStorage.getValue((Object) "sms_check_number").toString());
	}
}
