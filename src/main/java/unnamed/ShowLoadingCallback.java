package unnamed;

import android.view.View;

class ShowLoadingCallback implements ExecutableStep {
	final PageLoader page;
	final String text;
	final boolean cancelable;
	final View.OnClickListener listener;
	ShowLoadingCallback(PageLoader page,final String text,final boolean cancelable,final View.OnClickListener listener) {
		this.page=page;
		this.text=text;
		this.cancelable=cancelable;
		this.listener=listener;
	}
	@Override
	public void execute() {
		page.client.showConfirmDialog(text, false, cancelable, listener);
	}
}
