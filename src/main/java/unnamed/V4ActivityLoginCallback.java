package unnamed;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 登录回调处理
 */
public class V4ActivityLoginCallback implements PopupResultCallback {
    final DkkjV4BaseActivity activity;
    
    public V4ActivityLoginCallback(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoginSuccess() {
        // While loading is flagged, success opens the client screen on the UI handler instead of
        // retrying.
        if (activity.isLoading) {
            activity.uiHandler.post(new LoginSuccessRunnable(this));
        } else {
            AppLog.logError("DkkjBaseActivity-info", "登录成功，再次请求");
            // Replays the last request with its saved parameters, URL and flags; only the loading
            // text is fixed.
            activity.startRequest(
                activity.requestParams,
                activity.requestUrl,
                activity.uiHandler,
                "正在加载...",
                DkkjV4BaseActivity.getShowProgress(activity),
                DkkjV4BaseActivity.getNeedsRefresh(activity),
                DkkjV4BaseActivity.getCacheEnabled(activity)
            );
            activity.uiHandler.sendEmptyMessage(4);
        }
    }
    
    @Override
    public void onLoginFailed() {
        AppLog.logError("DkkjBaseActivity-info", "登录失败");
        activity.finish();
    }
}
