/*
 * Builds the same popup as AdDialogPresenter but stores the dialog on the controller.
 * CountdownTask, the close listener, the click listener and the image task all reach it there, and
 * each dismisses it and sets the field to null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import project.common.view.DkkjProgressbar_round;

class AdDialogShower implements ExecutableStep{
	final AdDialogController controller;
	final Context context;
	final String adType;
	final String webUrl;
	final String title;
	/**
	 * Address of the ad image; webUrl holds the click target, taken from the adEndurl argument.
	 */
	final String imageUrl;
	AdDialogShower(AdDialogController controller, Context context, String adType , String adEndurl , String title, String url) {
		this.controller = controller;
		this.context = context;
		this.adType = adType;
		this.webUrl = adEndurl;
		this.title = title;
		this.imageUrl = url;
	}
	@Override
	public void execute(){
		// Replacing controller.dialog here is what lets the countdown and the listeners find this
		// dialog.
		controller.dialog = new AdPopupDialog(context);
		// Outside taps don't close it; the close button, a click action, a failed load or the
		// countdown do.
		controller.dialog.setCanceledOnTouchOutside(false);
		View viewAdDialog = LayoutInflater.from(context).inflate(R.layout.dialog_ad_show, null);
		RelativeLayout adLayout = (RelativeLayout) viewAdDialog.findViewById(R.id.imageLayout);//弹层广告位的div
		ImageView adImage = (ImageView) viewAdDialog.findViewById(R.id.adImage);//弹层广告图
		adImage.setVisibility(View.GONE);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView closeImage = (ImageView) viewAdDialog.findViewById(R.id.closeImage);//关闭按钮
		RelativeLayout.LayoutParams adlayoutParams = (RelativeLayout.LayoutParams)adLayout.getLayoutParams();
		// Sized as in AdDialogPresenter: 90% x 75% of the screen, for example 972x1440 on
		// 1080x1920.
		adlayoutParams.width = (int)(ScreenConfig.screenWidth * 0.9);
		adlayoutParams.height = (int)(ScreenConfig.screenHeight * 0.75);
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)closeImage.getLayoutParams();
		// The close button is a square of 6.25% of screen width, with negative top and right
		// margins of a third of its size.
		closeParams.width = (int) (ScreenConfig.screenWidth * 0.0625);
		closeParams.height = closeParams.width;
		closeParams.setMargins(0, -closeParams.width/3, -closeParams.width/3, 0);
		closeImage.setImageResource(R.drawable.gb);
		closeImage.setOnClickListener(new CloseDialogListener(this));//关闭弹框
		DkkjProgressbar_round progressBar = (DkkjProgressbar_round) viewAdDialog.findViewById(R.id.progressBar);
		progressBar.setupSpinner();
		controller.dialog.setContentView(viewAdDialog);
		// Shown at once with the spinner; the image stays GONE until AdImageShowTask reveals it.
		controller.dialog.show();
		AdImageLoadCallback callback = new AdImageLoadCallback(this, progressBar, adLayout, adImage);
		adImage.setOnClickListener(new AdClickListener(this, adImage));
		// The load result returns through the callback, which queues AdImageShowTask on the client
		// executor.
		UiHelper.getInstance().loadDrawableAsync(context, callback, imageUrl);
	}
}
