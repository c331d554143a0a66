/*
 * Receives the loaded ad image for an AdDialogShower popup and queues AdImageShowTask on the
 * client executor to update the views. It keeps the spinner, layout and image that the task needs.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import project.common.view.DkkjProgressbar_round;

class AdImageLoadCallback implements DrawableCallback{
	final AdDialogShower shower;
	final DkkjProgressbar_round progressBar;
	final RelativeLayout layout;
	final ImageView imageView;
	AdImageLoadCallback(AdDialogShower shower, DkkjProgressbar_round progressBar, RelativeLayout layout, ImageView image) {
		this.shower = shower;
		this.progressBar = progressBar;
		this.layout = layout;
		this.imageView = image;
	}
	@Override
	public void onDrawable(BitmapDrawable drawable){
		AdImageShowTask runnable = new AdImageShowTask(this, drawable);
		// With no client, the result is dropped: the spinner keeps running and the dialog stays
		// open.
		if(ClientHolder.getInstance().getDkkjClient() != null) {
			ClientHolder.getInstance().getDkkjClient().execute(runnable);
		}
	}
}
