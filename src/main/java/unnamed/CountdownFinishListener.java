package unnamed;

import project.MyAction.view.Action_ProductItem;

/**
 * Finish listener of a product tile's countdown: puts the countdown in the ended state ("2").
 */
public class CountdownFinishListener implements OnFinishListener {
	final Action_ProductItem item;
	final String startTime;
	final String endTime;

	public CountdownFinishListener(Action_ProductItem item, String startTime, String endTime) {
		this.item = item;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void onFinish() {
		item.countdown.applyStatus("2", startTime, endTime);
	}
}
