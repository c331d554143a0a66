package unnamed;

/**
 * Load-more button of BillPageView: loads the next part of the selected month's bills.
 */
public class LoadMoreListener implements ActionCallback {
	final BillPageView view;

	public LoadMoreListener(BillPageView view) {
		this.view = view;
	}

	@Override
	public void onAction() {
		view.startBillLoad(true);
	}
}
