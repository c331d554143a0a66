/*
 * Close-button handler that dismisses and clears the activity's dialog if one is held, then
 * finishes the activity in either case.
 */
package unnamed;

import android.view.View;

import project.openCard.activity.setMemberInfo;

public class MemberInfoCloseListener implements View.OnClickListener {
	final setMemberInfo activity;
	
	public MemberInfoCloseListener(setMemberInfo activity){
		 this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		activity.finish();
	}

}
