/*
 * Handles taps on the ad image of an AdDialogPresenter popup. After the image is visible it
 * records an analytics event, then by ad type opens an in-app page or a URL and dismisses the
 * dialog it was given.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvelix.creditspace.Client;

class AdPresenterClickListener implements View.OnClickListener {
	final AdDialogPresenter presenter;
	final ImageView imageView;
	final AdPopupDialog dialog;
	AdPresenterClickListener(AdDialogPresenter presenter, ImageView imageView, AdPopupDialog dialog) {
		this.presenter = presenter;
		this.imageView = imageView;
		this.dialog = dialog;
	}
	public void onClick(View view) {
		if (imageView.getVisibility() == View.VISIBLE) {
			UmengAnalytics.recordEvent(presenter.context, "indexAd");
			// Type "0" opens the in-app page and "1" opens the URL; any other type does nothing
			// here, so the close button remains the way out.
			if("0".equals(presenter.adType)) {//1.跳转页面
				// With an empty URL the method returns without dismissing the dialog.
				if(StringUtils.isEmpty(presenter.webUrl)) {//无Url地址不做跳转,可手动关闭窗口
					return;
				}
				SessionStorage.putValue("title", presenter.title);
				SessionStorage.putValue("webUrl", presenter.webUrl);
				DebouncedPageNavigator.openPage((Activity)presenter.context, Client.class,
						"preference_jsp_indexAdWap.action", 0, 0, true);
				dialog.dismiss();
			} else if ("1".equals(presenter.adType)) {//2.跳转专用浏览器
				if(StringUtils.isEmpty(presenter.webUrl)) {//无Url地址不做跳转,可手动关闭窗口
					return;
				}
				//是否进行硬编码拦截
				if(ActivityNavigator.isInternalUrl(presenter.webUrl)) {
					AppLog.logVerbose(this.getClass().getName(), "硬编码地址拦截到，url="+presenter.webUrl);
					ActivityNavigator.openUrl((Activity)presenter.context, "PageRequestCount", presenter.webUrl);
				} else {
					Intent intent = new Intent((Activity)presenter.context, Client.class);
					intent.putExtra("url", PathResolver.getInstance().resolveRelative(AppConfig.getMuilServerUrl(), presenter.webUrl));
					presenter.context.startActivity(intent);
				}
				dialog.dismiss();
			}
		}
	}
}
