package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnelix.input.KeyboardInstance;

public class DebouncedPageNavigator {
	public static long lastClickTime = 0; // 上次页面跳转时间

	/**
	 * Synchronized on the class, so two quick calls cannot both pass the debounce check.
	 */
	public static synchronized void openPage(Activity activity, Class<?> cls,
			String url, int animIn, int animOut, boolean menu) {
		if (ActivityNavigator.isInternalUrl(url)) {
			String callId = "PageRequestCount";
			ActivityNavigator.openUrl(activity, callId, url);
		} else {
			// 无网络时拦截部分页面，提示使用短信银行
			Context context = (Context) activity;
			boolean intercepted = trySmsBankPage(context, url);
			if (!intercepted) {
				// 限制快速连续点击跳转页面
				long current = System.currentTimeMillis();
				// 2000 ms debounce, e.g. last 10000: 11500 is ignored and 12001 opens. A clock
				// that went backwards (current < last) lets the call through.
				if ((current - lastClickTime) > 2000
						|| current < lastClickTime) {
					// The time is stamped before the url check, so an empty url still blocks the
					// next 2 s.
					lastClickTime = current;
					if (url != null && !url.trim().equals("")) {
						KeyboardInstance.hideKeyboard();
						KeyboardInstance.clear();

						Intent intent = new Intent(activity, cls);
						intent.putExtra("url", url);
						intent.putExtra("animIn", animIn);
						intent.putExtra("animOut", animOut);

						int animId;
						if (menu) {
							intent.putExtra("menu", "true");
							animId = R.layout.out;
						} else {
							intent.putExtra("menu", "false");
							animId = R.layout.zoomouttoleft;
						}
						activity.startActivity(intent);
						activity.overridePendingTransition(R.layout.zoominfromright,
								animId);
					} else {
						AppLog.logDebug("info", "跳转URL 为空");
					}
				}
			}
		}
	}

	public static boolean trySmsBankPage(Context context, String url) {
		boolean intercepted = false;
		// True when getNetworkType returns 0; the prompt text treats this as no network.
		boolean connected = HttpClientWrapper
				.getNetworkType(context) == 0;

		if (connected) {
			if (isBankUrl(url)) {
				intercepted = true;
				SmsBankDialogTask task = new SmsBankDialogTask(context);
				ClientHolder.getInstance().getDkkjClient().execute(task);
			}
		}
		return intercepted;
	}

	/**
	 * Exact, case-sensitive match on three action names; null gives false.
	 */
	public static boolean isBankUrl(String url) {
		if ("bill_jsp_billMainInfo.action".equals(url)) {
			return true;
		} else if ("bill_jsp_activateCardAgreement.action".equals(url)) {
			return true;
		} else {
			return "card_jsp_applymentIndex.action".equals(url);
		}
	}
}
