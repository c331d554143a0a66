/*
 * When run, hides the activity's loading dialog, and shows a type-1 message dialog about a poor
 * network only when the activity's progress flag is set.
 */
package unnamed;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 网络检查Runnable
 */
public class NetworkCheckRunnable implements Runnable {
    final DkkjV4BaseActivity activity;
    
    public NetworkCheckRunnable(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.dismissLoading(activity.loadingDialog);
        
        if (DkkjV4BaseActivity.getShowProgress(activity)) {
            activity.showMessageDialog(1, "当前网络不给力,请检查网络配置");
        }
    }
}
