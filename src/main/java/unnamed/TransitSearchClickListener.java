package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import project.PreferencialAround.activity.DKStoreLocatePage;

/**
 * 乘坐公交事件
 */
public class TransitSearchClickListener implements OnClickListener{

	final DKStoreLocatePage page;
	
	public TransitSearchClickListener(DKStoreLocatePage page){
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Starts a transit route search to the store. The route callbacks dismiss the loading
		// dialog.
		DKStoreLocatePage.startTransitRoute(page,page.storeLocation);
		page.showLoadingDialog(page, "正在加载...", true);
	}
}
