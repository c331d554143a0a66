/*
 * Handles taps on the ad image of an AdDialogShower popup. Once the image is visible, it records
 * an analytics event and then acts by ad type: it opens an in-app page, opens a URL, or just
 * closes the dialog shared through the controller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvelix.creditspace.Client;

class AdClickListener implements View.OnClickListener {
	final AdDialogShower shower;
	final ImageView imageView;
	AdClickListener(AdDialogShower shower, ImageView imageView) {
		this.shower = shower;
		this.imageView = imageView;
	}
	public void onClick(View view) {
		// The image starts GONE, so taps before it has loaded are ignored.
		if (imageView.getVisibility() == View.VISIBLE) {
			UmengAnalytics.recordEvent(shower.context, "indexAd");
			if("1".equals(shower.adType)){//1.跳转页面
				// With an empty URL the method returns before dismissing, so the dialog stays open
				// for the user to close.
				if(StringUtils.isEmpty(shower.webUrl)){//无Url地址不做跳转,可手动关闭窗口
					return;
				}
					// Title and URL are passed through session storage for the opened page.
					SessionStorage.putValue("title", shower.title);
					SessionStorage.putValue("webUrl", shower.webUrl);
					DebouncedPageNavigator.openPage((Activity)shower.context, Client.class, "preference_jsp_indexAdWap.action", 0, 0, true);
					// Clearing the controller's reference lets the countdown and other listeners
					// see that no dialog is showing.
					shower.controller.dialog.dismiss();
					shower.controller.dialog = null;					
			}else if("2".equals(shower.adType)){//2.跳转专用浏览器
				if(StringUtils.isEmpty(shower.webUrl)){//无Url地址不做跳转,可手动关闭窗口
					return;
				}
				//是否进行硬编码拦截
				if(ActivityNavigator.isInternalUrl(shower.webUrl)) {
					AppLog.logVerbose(this.getClass().getName(), "硬编码地址拦截到，url="+shower.webUrl);
					ActivityNavigator.openUrl((Activity)shower.context, "PageRequestCount", shower.webUrl);
				} else {
					Intent intent = new Intent((Activity)shower.context, Client.class);
					intent.putExtra("url", PathResolver.getInstance().resolveRelative(AppConfig.getMuilServerUrl(), shower.webUrl));
					shower.context.startActivity(intent);
				}
				shower.controller.dialog.dismiss();
				shower.controller.dialog = null;					
			}else{//其他类型直接关闭
				shower.controller.dialog.dismiss();
				shower.controller.dialog = null;
			}
		}
	}
}
