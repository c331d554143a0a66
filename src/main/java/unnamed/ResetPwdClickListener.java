/*
 * Opens the reset-consume-password screen for the card attached to the clicked view, passing its
 * number in a Bundle under "cardNum".
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import project.openCard.activity.resetConsumePwdFirst;

class ResetPwdClickListener implements View.OnClickListener {
	final ConsumeModeCardAdapter adapter;

	ResetPwdClickListener(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		// The view's tag must be a CardItem, or the cast throws ClassCastException.
		final CardItem item = (CardItem) v.getTag();
		final Bundle bundle = new Bundle();
		bundle.putString("cardNum", item.getCardNumber());
		// The adapter's context must be an Activity for this cast to succeed.
		ActivityNavigator.startActivityWithBundle(
				(Activity) adapter.context, resetConsumePwdFirst.class, bundle);
	}
}
