/*
 * Applies an image load result to an AdDialogShower popup. A drawable replaces the spinner and
 * makes the image visible, which also lets the click listener act. A null drawable closes the
 * controller's dialog and clears its reference.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class AdImageShowTask implements ExecutableStep{
	final AdImageLoadCallback callback;
	final BitmapDrawable drawable;
	AdImageShowTask(AdImageLoadCallback callback, BitmapDrawable drawable) {
		this.callback = callback;
		this.drawable = drawable;
	}
	@Override
	public void execute(){
		try{
			//移除进度条
			if(drawable != null){
				callback.progressBar.clearAnimation();
				callback.progressBar.setVisibility(View.GONE);
				callback.layout.removeView(callback.progressBar);
				callback.imageView.setImageDrawable(drawable);
				callback.imageView.setVisibility(View.VISIBLE);
			}else{
				callback.shower.controller.dialog.dismiss();
				callback.shower.controller.dialog = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
