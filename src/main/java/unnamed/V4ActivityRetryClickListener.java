package unnamed;

import android.view.View;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 重试按钮点击监听器
 */
public class V4ActivityRetryClickListener implements View.OnClickListener {
    final DkkjV4BaseActivity activity;
    
    public V4ActivityRetryClickListener(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Closes the current dialog, if any, before resending.
        if (activity.currentDialog != null) {
            activity.currentDialog.dismiss();
            activity.currentDialog = null;
        }
        
        // Resends the last request with every saved setting, including its own loading message.
        activity.startRequest(
            activity.requestParams,
            activity.requestUrl,
            activity.uiHandler,
            DkkjV4BaseActivity.getLoadingMessage(activity),
            DkkjV4BaseActivity.getShowProgress(activity),
            DkkjV4BaseActivity.getNeedsRefresh(activity),
            DkkjV4BaseActivity.getCacheEnabled(activity)
        );
    }
}
