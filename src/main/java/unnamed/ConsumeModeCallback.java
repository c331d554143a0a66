/*
 * Applies a consume-mode choice by recording the selected index and mode name on the activity
 * first, then passing the mode id and name to the activity's static changeDealModeFor.
 */
package unnamed;

import project.openCard.activity.setConsumeModeAndPwd;

public class ConsumeModeCallback implements ConsumeModeListener {
	final setConsumeModeAndPwd activity;
	
	public ConsumeModeCallback(setConsumeModeAndPwd activity){
		 this.activity = activity;
	}

	@Override
	public void changeConsumeMode(final int index, final String dealModeId,
			final String dealModeName) {
		activity.selectedIndex = index;
		activity.selectedDealMode = dealModeName;
		
		setConsumeModeAndPwd.changeDealModeFor(activity, dealModeId, dealModeName);
	}

}
