package unnamed;

import project.MyAction.view.Action_ProductItem;

/**
 * Start listener of a product tile's countdown. The Countdown itself goes on to count down to the
 * end, so the tile only records that its sale has started.
 */
public class CountdownStartListener implements OnStartListener {
	final Action_ProductItem item;

	public CountdownStartListener(Action_ProductItem item) {
		this.item = item;
	}

	@Override
	public void onStart() {
		AppLog.logVerbose("countdown", "product " + item.productId + " started");
	}
}
