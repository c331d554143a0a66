package unnamed;

import android.widget.PopupWindow;

class PopupViewDismissListener implements PopupWindow.OnDismissListener {
	final PopupView owner;

	PopupViewDismissListener(PopupView pv) {
		owner = pv;
	}

	/**
	 * Runs on every dismissal. If the model is not paused, the current page's dismiss handler is
	 * called by name with "();" appended, for example "onClose();". The model is released only
	 * when needsDestroy is set.
	 */
	@Override
	public void onDismiss() {
		ScriptPage sPage = null;
		owner.popup = null;
        owner.showing = false;
        if(!owner.model.isPaused()){
	        if(PageNavigator.getInstance().getCurrentPage() != null) {
	            sPage = PageNavigator.getInstance().getCurrentPage().animator;
	        }
	        if(sPage != null && sPage.getOnPopupWindowDismiss() != null) {
	            ActionDispatcher.dispatch(sPage.getOnPopupWindowDismiss().getFunctionName()+"();", "");
	        }

        }
        
        if (owner.needsDestroy) {
        	AppLog.logInfo("popupwindow", "destory call");
        	owner.model.release();
        }
	}
}
