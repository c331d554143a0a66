package unnamed;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 关闭加载框的Runnable
 */
public class ActivityRefreshRunnable implements Runnable {
    final DkkjV4BaseActivity activity;
    
    public ActivityRefreshRunnable(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Only hides the activity's current loading dialog; no new request is started.
        activity.dismissLoading(activity.loadingDialog);
    }
}
