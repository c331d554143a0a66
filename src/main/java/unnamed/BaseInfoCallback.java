/*
 * Receives a string through the LogWriter print callback, stores it on the activity, and then
 * loads base info. If the login type is 0, it shows a login popup whose success callback sends the
 * request. Otherwise it sends the same request directly, with the loading text shown.
 */
package unnamed;

import android.os.Handler;

import com.pelrarel.modules.DkkjV4BaseActivity;

import java.util.HashMap;

/**
 * 基础信息回调
 */
public class BaseInfoCallback implements LogWriter {
    final DkkjV4BaseActivity activity;
    
    public BaseInfoCallback(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void print(Object data) {
        activity.extraData = (String)data;
        
        if (LoginUtils.getLoginType() == 0) {
            // Clears the activity's handler before showing the popup; BaseInfoLoginCallback sends
            // the request once login succeeds.
            activity.setHandler((Handler) null);
            activity.loader.setListener(new BaseInfoLoginCallback(this));
            activity.loader.showPopup();
        } else {
            // The parameter map is created lazily, so the put below never hits null; any entries
            // already in it are kept and sent as well.
            if (activity.requestParams == null) {
                activity.requestParams = new HashMap();
            }
            activity.requestParams.put("dataType", "gCook");
            activity.startRequest(
                activity.requestParams,
                "com_asy_getBaseInfo.action",
                activity.uiHandler,
                "正在加载...",
                true,
                true,
                false
            );
        }
    }
    
    @Override
    public void printf(String msg, Object... args) {
        // 空实现
    }
}
