/*
 * On dialog dismissal, sets the activity's result to its static getActivityTag value and then
 * finishes the default-card activity.
 */
package unnamed;

import android.content.DialogInterface;

import project.openCard.activity.setDefaultCard;

public class SetDefaultCardDismissListener implements DialogInterface.OnDismissListener {
	final setDefaultCard activity;
	
	public SetDefaultCardDismissListener(setDefaultCard activity){
		 this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.setResultValue(setDefaultCard.getActivityTag(activity));
		activity.finish();
	}

}
