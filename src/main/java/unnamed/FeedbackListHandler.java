package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvelix.creditspace.MyFeedbackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feedback list handler. what 0 carries the parsed page map, 99 only closes loading, and 97 also
 * shows the network error dialog.
 */
public class FeedbackListHandler extends Handler {
	final MyFeedbackActivity activity;
	
	/**
	 * The no-arg Handler binds to the creating thread's Looper, so construct it on the UI thread.
	 */
	public FeedbackListHandler(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			if (map != null && map.size() > 0) {
				activity.feedbackGroups = (ArrayList<ItemSelection>) map
						.get("data");
				// A missing result counts as false; a non-Boolean value throws ClassCastException.
				boolean result = map.get("result") != null ? (Boolean) map
						.get("result") : false;
				if (result && activity.feedbackGroups != null
						&& activity.feedbackGroups.size() > 0) {
					if (activity.needReload) {
						activity.needReload = false;
					}
					// 数据操作
					MyFeedbackActivity.getFeedbackList(activity).clear();
					MyFeedbackActivity.getFeedbackList(activity).addAll(
							activity.feedbackGroups);
					MyFeedbackActivity.invokeRenderFeedbackList(activity,
							MyFeedbackActivity.getFeedbackList(activity));
					// 服务器返回的页数总和
					if (map.get("count") != null) {
						// count is the total page count and must be an Integer.
						activity.retryCount = (Integer) map.get("count");
					}					
					// title
					if (map.get("url") != null
							&& !"".equals(map.get("url"))) {
						MyFeedbackActivity.setPageTitle(activity, (String) map.get("url"));
					}
					
					// 按钮操作
					MyFeedbackActivity.getLoadButton(activity).setNoMore(
							activity.pageIndex >= activity.retryCount);
					if (activity.pageIndex >= activity.retryCount) {
						MyFeedbackActivity.getLoadButton(activity).setVisibility(View.GONE);
					}
					//加载完一页页数+1
					activity.pageIndex++;
					MyFeedbackActivity.getBottomLayout(activity).setVisibility(View.GONE);
					MyFeedbackActivity.getScrollView(activity).setVisibility(View.VISIBLE);
				} else {
					MyFeedbackActivity.getLoadButton(activity).setNoMore(true);
					MyFeedbackActivity.getLoadButton(activity).setVisibility(View.GONE);
					// The error panel shows only while needReload is set; the first successful
					// page clears it.
					if (activity.needReload) {
						MyFeedbackActivity.getBottomLayout(activity).setVisibility(
								View.VISIBLE);
						MyFeedbackActivity.getScrollView(activity).setVisibility(View.GONE);
						// desc
						if (map.get("desc") != null
								&& ((CharSequence) map.get("desc")).length() > 0) {
							MyFeedbackActivity.getMessageText(activity).setText((CharSequence) map.get("desc"));
						}
						AppLog.logVerbose("myFeedback",
								"desc: " + map.get("desc"));
					}
				}
			} else {
				AppLog.logDebug("myfeedback", "map == null || map.size == 0");
				if (activity.needReload) {
					MyFeedbackActivity.getBottomLayout(activity).setVisibility(
							View.VISIBLE);
					MyFeedbackActivity.getScrollView(activity).setVisibility(View.GONE);
				}
			}
			// Loading is cancelled for every outcome of message 0.
			if (MyFeedbackActivity.getLoadingDialog(activity) != null) {
				MyFeedbackActivity.getLoadingDialog(activity).cancel();
			}
			break;
		case 99:
			if (MyFeedbackActivity.getLoadingDialog(activity) != null) {
				MyFeedbackActivity.getLoadingDialog(activity).cancel();
			}
			break;
		case 97:
			if (MyFeedbackActivity.getLoadingDialog(activity) != null) {
				MyFeedbackActivity.getLoadingDialog(activity).cancel();
			}
			// 访问页面出异常，展示的是对话框
			if (!activity.isFinishing()) {
				MyFeedbackActivity.invokeShowNetworkErrorDialog(activity);
			} else {
				AppLog.logVerbose("dialog-info", "activity is finished !");
			}
			break;
		}

	}
}
