/*
 * Action callback that reloads the activity's deal-mode list through the static reloadDealModes
 * each time onAction fires.
 */
package unnamed;

import project.openCard.activity.setConsumeModeAndPwd;

public class ConsumeModeRefreshCallback implements ActionCallback {
	final setConsumeModeAndPwd activity;
	
	public ConsumeModeRefreshCallback(setConsumeModeAndPwd activity){
		 this.activity = activity;
	}

	@Override
	public void onAction() {
		setConsumeModeAndPwd.reloadDealModes(activity);
	}

}
