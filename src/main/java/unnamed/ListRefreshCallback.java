/*
 * Runs after new rows load. It hides the loading dialog, tells the adapter the data changed, and
 * drops the footer once the model's child count reaches footerThreshold.
 */
package unnamed;

class ListRefreshCallback implements ExecutableStep {
	final ItemListView list;

	ListRefreshCallback(ItemListView view){
		list= view;
	}

	public void run() {
		LoadingDialogManager.getInstance().dismissLoading();
		if (list.adapter != null) {
			list.adapter.notifyDataSetChanged();
			list.adapter.notifyDataSetInvalidated();
		}
		if (list.model.getChildren().size() >= list.footerThreshold && list.footerView != null) {
			list.removeFooterView(list.footerView);
		}
	}
}
