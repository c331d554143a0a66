/*
 * Holds the state of one ad popup: the current dialog plus the ad fields and the countdown budget.
 * The tasks and listeners that show, time out or close the popup all share that dialog field and
 * clear it. The show methods only queue work on the client's executor.
 */
package unnamed;

import android.content.Context;

/**
 * 广告弹层页
 *
 */
public class AdDialogController{
	AdPopupDialog dialog;
	String adType;
	String webUrl;
	String title;
	String adId;//广告编码
	/**
	 * Milliseconds left before CountdownTask closes the dialog; that task lowers it by 1000 per
	 * tick.
	 */
	int countdownMillis = 0;
	
	public String getAdId() {
		return adId;
	}

	//显示
	 public void showAd(Context context, String adType , String url , String adEndurl , String title) {
		// Takes the presenter path, whose dialog lives only in local references, so neither the
		// countdown nor controller.dialog can reach it.
		AdDialogPresenter runnable = new AdDialogPresenter(this, context, adType, adEndurl, title, url);
		 ClientHolder.getInstance().getDkkjClient().execute(runnable);
	}
	 
	 //显示
	public void showAdWithDelay(Context context, String adType , String url , String adEndurl , String title , int delay) {
		countdownMillis = delay;
		// A delay of zero or less starts no countdown, so the dialog stays until it is closed by
		// hand.
		if(countdownMillis > 0) {
			CountdownTask runnable = new CountdownTask(this);
			ClientHolder.getInstance().getDkkjClient().execute(runnable);
		}
		// Any dialog still showing is closed first, so the controller holds only the new one.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		
		AdDialogShower runnable = new AdDialogShower(this, context, adType, adEndurl, title, url);
		ClientHolder.getInstance().getDkkjClient().execute(runnable);
	}
	
	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
