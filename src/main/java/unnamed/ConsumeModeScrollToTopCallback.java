/*
 * When loading more completes, returns the activity's list to the first row by calling
 * smoothScrollToPosition and then jumping there with setSelection.
 */
package unnamed;

import project.openCard.activity.setConsumeModeAndPwd;

public class ConsumeModeScrollToTopCallback implements ScrollCallback {
	final setConsumeModeAndPwd activity;
	
	public ConsumeModeScrollToTopCallback(setConsumeModeAndPwd activity){
		 this.activity = activity;
	}

	@Override
	public void onLoadMoreComplete() {
		activity.listView.smoothScrollToPosition(0);
		activity.listView.setSelection(0);

	}

}
