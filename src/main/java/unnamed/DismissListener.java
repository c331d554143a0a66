package unnamed;

import android.content.DialogInterface;

/**
 * Stops the countdown and SMS watching on every dismiss. Unless the code was verified, it asks the
 * current page to run leftClick().
 */
class DismissListener implements DialogInterface.OnDismissListener {
	final SmsVerifyDialog owner;

	DismissListener(SmsVerifyDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.resetState();
		if(!owner.verified&&PageNavigator.getInstance().getCurrentPage()!=null)
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), "leftClick()", "", (byte) 1);
	}
}
