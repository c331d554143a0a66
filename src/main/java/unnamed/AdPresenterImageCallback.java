/*
 * Receives the loaded image for an AdDialogPresenter popup and queues AdPresenterImageShowTask on
 * the client executor. Unlike AdImageLoadCallback it carries the dialog itself, because the
 * presenter keeps no shared reference on the controller.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import project.common.view.DkkjProgressbar_round;

class AdPresenterImageCallback implements DrawableCallback{
	final AdDialogPresenter presenter;
	final DkkjProgressbar_round progressBar;
	final RelativeLayout layout;
	final ImageView imageView;
	final AdPopupDialog dialog;
	AdPresenterImageCallback(AdDialogPresenter presenter, DkkjProgressbar_round progressBar, RelativeLayout layout, ImageView image, AdPopupDialog dialog) {
		this.presenter = presenter;
		this.progressBar = progressBar;
		this.layout = layout;
		this.imageView = image;
		this.dialog = dialog;
	}
	@Override
	public void onDrawable(BitmapDrawable drawable){
		AdPresenterImageShowTask runnable = new AdPresenterImageShowTask(this, drawable);
		// With no client the result is dropped, leaving the spinner showing and the dialog open.
		if(ClientHolder.getInstance().getDkkjClient() != null) {
			ClientHolder.getInstance().getDkkjClient().execute(runnable);
		}
	}
}
