/*
 * Opens the phone-password screen for the card tagged on the clicked view, passing its number as
 * "cardNum" and "consumePwd" as "modifyPwd".
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import project.openCard.activity.setPhonePwd;

class SetPwdClickListener implements View.OnClickListener {
	final ConsumeModeCardAdapter adapter;

	SetPwdClickListener(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		// The tag must be a CardItem; a null tag makes the getCardNumber call throw
		// NullPointerException.
		final CardItem item = (CardItem) v.getTag();
		final Bundle bundle = new Bundle();
		bundle.putString("cardNum", item.getCardNumber());
		bundle.putString("modifyPwd", "consumePwd");
		// Throws ClassCastException if the adapter's context is not an Activity.
		ActivityNavigator.startActivityWithBundle(
				(Activity) adapter.context, setPhonePwd.class, bundle);
	}
}
