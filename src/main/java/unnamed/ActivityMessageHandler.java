/*
 * Dispatches messages on the activity's handler. Message code 0 carries a result map from a
 * request, which is routed to the activity's success or failure hooks. Any other code is passed to
 * the activity's own message handling. The loading dialog is then dismissed in every case,
 * including a null map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import project.common.activity.DkkjBaseNewActivity;

/** 消息处理 */
public class ActivityMessageHandler extends Handler {
    final DkkjBaseNewActivity activity;
    public ActivityMessageHandler(DkkjBaseNewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // 数据返回
        switch (msg.what) {
            case 0: {
                @SuppressWarnings("unchecked") final HashMap data = (HashMap) msg.obj;
                // A null map skips all processing but still reaches the dialog dismissal at the
                // end of the method.
                if (data == null) break;
                
                // A map without a "result" key counts as failure; a present key must hold a
                // Boolean or the cast throws.
                boolean result = false;
                if (data.containsKey("result")) {
                	result = (Boolean) data.get("result");
                }
                if (result) {
                	DkkjBaseNewActivity.callResult(activity, data);
                	// When callShowHead returns true, the response text is also cached under a
                	// directory built from the session id and a file named after the page; for
                	// example, sessionId "abc" and pageName "home" give
                	// /data/data/abc/DataPage/home.
                	if (DkkjBaseNewActivity.callShowHead(activity)) {
						try {
							String dir = "/data/data/" + ScreenConfig.sessionId + "/DataPage/";
							File file = new File(dir);
							if (!file.exists())
								file.mkdirs();
							String fileurl = dir + activity.pageName;
							
							FileUtil.getInstance().writeBytes(fileurl, activity.responseData.getBytes("UTF8"));
						} catch (UnsupportedEncodingException e) {
							AppLog.logVerbose(getClass().getName(), e.getStackTrace().toString());
						}
					}
                }else {
					// On failure, callShowFoot picks showResult when it returns true and
					// callDataReceived otherwise.
					if (DkkjBaseNewActivity.callShowFoot(activity)) {
						DkkjBaseNewActivity.showResult(activity, data);
					} else {
						DkkjBaseNewActivity.callDataReceived(activity, data);
					}
				}
                
                break;
            }
            default:{
            	DkkjBaseNewActivity.callHandleMessage(activity, msg);
            }
        }
        // Runs after both branches, so the dialog closes whatever the message code.
        activity.dismissLoadingDialog(activity.loadingDialog);
    }
}
