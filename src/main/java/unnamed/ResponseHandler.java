/*
 * Routes the base activity's messages. A message with what 0 carries a result map: success goes to
 * the data-loaded hook, and failure goes to handleResultMap or callResult depending on the state
 * check. Any other what goes to the message hook. The loading dialog is hidden after every
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pelrarel.modules.DkkjV4BaseActivity;

import java.util.HashMap;

/**
 * 响应处理器
 */
public class ResponseHandler extends Handler {
    final DkkjV4BaseActivity activity;
    
    public ResponseHandler(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                HashMap result = (HashMap)msg.obj;
                // A null map skips every hook but still reaches the loading dismissal at the end.
                if (result != null) {
                    // A map without a result key counts as a failure.
                    boolean isSuccess = result.containsKey("result") ? 
                        (Boolean)result.get("result") : false;
                    
                    if (isSuccess) {
                        DkkjV4BaseActivity.callDataLoaded(activity, result);
                    } else {
                        if (DkkjV4BaseActivity.callCheckState(activity)) {
                            DkkjV4BaseActivity.handleResultMap(activity, result);
                        } else {
                            DkkjV4BaseActivity.callResult(activity, result);
                        }
                    }
                }
                break;
            default:
                DkkjV4BaseActivity.callMessage(activity, msg);
                break;
        }
        
        // Runs after every branch, so the loading dialog is hidden whether the reply succeeded,
        // failed or was empty.
        activity.dismissLoading(activity.loadingDialog);
    }
}
