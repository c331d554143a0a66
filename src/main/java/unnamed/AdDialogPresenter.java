/*
 * Builds and shows an ad popup whose dialog is kept only in local references. It inflates the
 * layout, sizes the ad area and close button from the screen size, and shows the dialog with a
 * spinner. It then loads the image asynchronously, and AdPresenterImageCallback either swaps in
 * the image or closes the dialog. The close and click listeners receive the same dialog instance
 * directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import project.common.view.DkkjProgressbar_round;

class AdDialogPresenter implements ExecutableStep{
	final AdDialogController controller;
	final Context context;
	final String adType;
	final String webUrl;
	final String title;
	/**
	 * Address of the ad image; webUrl holds the click target, taken from the adEndurl argument.
	 */
	final String imageUrl;
	AdDialogPresenter(AdDialogController controller, Context context, String adType , String adEndurl , String title, String url) {
		this.controller = controller;
		this.context = context;
		this.adType = adType;
		this.webUrl = adEndurl;
		this.title = title;
		this.imageUrl = url;
	}
	@Override
	public void execute(){
		final AdPopupDialog dialog = new AdPopupDialog(this.context);
		dialog.setCanceledOnTouchOutside(false);
		
		View viewAdDialog = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_ad_show, null);
		RelativeLayout adLayout = (RelativeLayout) viewAdDialog.findViewById(R.id.imageLayout);//弹层广告位的div
		final ImageView adImage = (ImageView) viewAdDialog.findViewById(R.id.adImage);//弹层广告图
		// The image stays hidden until it loads; the click listener checks this visibility to
		// ignore early taps.
		adImage.setVisibility(View.GONE);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView closeImage = (ImageView) viewAdDialog.findViewById(R.id.closeImage);//关闭按钮
		RelativeLayout.LayoutParams adlayoutParams = (RelativeLayout.LayoutParams)adLayout.getLayoutParams();
		// The ad area takes 90% of the screen width and 75% of its height; for example, a
		// 1080x1920 screen gives 972x1440.
		adlayoutParams.width = (int)(ScreenConfig.screenWidth * 0.9);
		adlayoutParams.height = (int)(ScreenConfig.screenHeight * 0.75);
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)closeImage.getLayoutParams();
		// The close button is a square of 6.25% of screen width, so 1080 gives 67 px, and it gets
		// negative top and right margins of 67/3 = 22.
		closeParams.width = (int) (ScreenConfig.screenWidth * 0.0625);
		closeParams.height = closeParams.width;
		closeParams.setMargins(0, -closeParams.width/3, -closeParams.width/3, 0);
		closeImage.setImageResource(R.drawable.gb);
		closeImage.setOnClickListener(new DialogCloseListener(this, dialog));//关闭弹框
		DkkjProgressbar_round progressBar = (DkkjProgressbar_round) viewAdDialog.findViewById(R.id.progressBar);
		progressBar.setupSpinner();
		dialog.setContentView(viewAdDialog);
		// The dialog is shown before the image loads, so the spinner is visible while waiting.
		dialog.show();
		AdPresenterImageCallback callback = new AdPresenterImageCallback(this, progressBar, adLayout, adImage, dialog);
		adImage.setOnClickListener(new AdPresenterClickListener(this, adImage, dialog));
		// The click listener is already attached when loading starts; the callback later reveals
		// the image, which makes taps take effect.
		UiHelper.getInstance().loadDrawableAsync(this.context, callback, imageUrl);
	}
}
