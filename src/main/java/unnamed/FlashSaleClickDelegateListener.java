package unnamed;

import android.view.View;

import project.MyAction.activity.DKFlashSalePage;

public class FlashSaleClickDelegateListener implements View.OnClickListener {
	final DKFlashSalePage page;
	public FlashSaleClickDelegateListener(DKFlashSalePage page) {
		super();
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Forwards the click to the stage spinner, which opens its list.
		DKFlashSalePage.getStageSpinner(page).performClick();
	}
	
}
