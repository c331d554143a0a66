/*
 * Sets the list adapter's highlight flag from the scroll state: true only while flinging, false
 * when idle or touch-scrolling. onScroll does nothing.
 */
package unnamed;

import android.widget.AbsListView;

import project.golf.activity.golfListPage;

public class ListPageScrollListener implements AbsListView.OnScrollListener {
	final golfListPage listPage;
	
	public ListPageScrollListener(golfListPage xListPage){
		this.listPage = xListPage;
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			listPage.adapter.setHighlight(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			listPage.adapter.setHighlight(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			listPage.adapter.setHighlight(true);
			break;
		}
		// Runs on every state change, including any state no case matches, so the visible rows are
		// bound again and pass the current flag to the image loader.
		listPage.adapter.notifyDataSetChanged();

	}

}
