/*
 * Sets the consume-mode adapter's checkable flag from the scroll state: true only while flinging,
 * and false when idle or touch-scrolling.
 */
package unnamed;

import android.widget.AbsListView;

import project.openCard.activity.setConsumeModeAndPwd;

public class ConsumeModeScrollListener implements AbsListView.OnScrollListener {
	final setConsumeModeAndPwd activity;
	
	public ConsumeModeScrollListener(setConsumeModeAndPwd activity){
		 this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			activity.adapter.setCheckable(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			activity.adapter.setCheckable(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			activity.adapter.setCheckable(true);
			break;
		}
		
		// Runs for every state, including codes not matched above, so the visible rows are redrawn
		// with the current flag.
		activity.adapter.notifyDataSetChanged();
	}

}
