/*
 * Applies a load result to an AdDialogPresenter popup. A drawable replaces the spinner and makes
 * the image visible and clickable. A null drawable dismisses the dialog passed in through the
 * callback.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class AdPresenterImageShowTask implements ExecutableStep{
	final AdPresenterImageCallback callback;
	final BitmapDrawable drawable;
	AdPresenterImageShowTask(AdPresenterImageCallback callback, BitmapDrawable drawable) {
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
				callback.dialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
