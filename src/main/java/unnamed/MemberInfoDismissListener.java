/*
 * On dialog dismissal, sets the activity's result from its static getActivityTag value before
 * finishing it.
 */
package unnamed;

import android.content.DialogInterface;

import project.openCard.activity.setMemberInfo;

public class MemberInfoDismissListener implements DialogInterface.OnDismissListener {
	final setMemberInfo activity;
	
	public MemberInfoDismissListener(setMemberInfo activity){
		 this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.setResultValue(setMemberInfo.getActivityTag(activity));
		activity.finish();
	}

}
