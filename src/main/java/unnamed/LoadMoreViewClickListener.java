package unnamed;

import android.view.View;

class LoadMoreViewClickListener implements View.OnClickListener{
	final LoadMoreView owner;
	LoadMoreViewClickListener(LoadMoreView loadMoreView) {
		owner = loadMoreView;
	}
	/**
	 * Exceptions from the click path are logged so that they do not propagate out of the click.
	 */
	public void onClick(View view) {
		try {
			owner.onMoreClicked();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
