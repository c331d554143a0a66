package unnamed;

import project.MyAction.view.Action_ProductItem;

/**
 * Start listener of a product tile's countdown: puts the countdown in the running state ("1"),
 * counting down to the end.
 */
public class CountdownStartListener implements OnStartListener {
	final Action_ProductItem item;
	final String startTime;
	final String endTime;

	public CountdownStartListener(Action_ProductItem item, String startTime, String endTime) {
		this.item = item;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void onStart() {
		AppLog.logVerbose("countdown", "product " + item.productId + " started");
		item.countdown.applyStatus("1", startTime, endTime);
	}
}
