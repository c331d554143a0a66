/*
 * Handles message 0 for a WAP detail page. On a true "result" the map is applied to the WebView as
 * cookies. Otherwise an error dialog shows "desc" or a default text. The loading dialog is closed
 * after any message 0, including one with a null map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.common.activity.DkkjWapDetailPage;

/** 消息处理 */
public class WapDetailMessageHandler extends Handler {
	final DkkjWapDetailPage page;
	public WapDetailMessageHandler(DkkjWapDetailPage page) {
		this.page = page;
	}
	@Override
	public void handleMessage(Message msg) {
		// Codes other than 0 are ignored and leave the loading dialog as it is.
		switch (msg.what) {
		case 0:
			@SuppressWarnings("unchecked")
			final HashMap data = (HashMap) msg.obj;
			if (data != null) {
				// The map must carry a Boolean "result"; unboxing a missing entry throws.
				boolean ret = (Boolean) data.get("result");
				// 是否出错
				if (ret) {
					page.setWebViewCookie(page.webView, data);
				} else {
					String desc = (String) data.get("desc");
					if (StringUtils.isEmpty(desc)) {
						desc = "获取数据失败";
					}
					page.showErrorDialog(1, desc);
				}
			}
			page.dismissLoadingDialog(page.loadingDialog);
			break;
		}
	}
}
