package unnamed;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 关闭加载框的Runnable
 */
public class V4DismissLoadingRunnable implements Runnable {
    final DkkjV4BaseActivity activity;
    
    public V4DismissLoadingRunnable(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Only hides the activity's current loading dialog; no new request is started.
        activity.dismissLoading(activity.loadingDialog);
    }
}
