/*
 * Login popup callback used by BaseInfoCallback. On success it reaches the activity through its
 * owner and sends the same base-info request that BaseInfoCallback sends directly for other login
 * types. On failure it does nothing.
 */
package unnamed;

import java.util.HashMap;

/**
 * 基础信息登录回调
 */
class BaseInfoLoginCallback implements PopupResultCallback {
    final BaseInfoCallback owner;
    
    BaseInfoLoginCallback(BaseInfoCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void onLoginSuccess() {
        // Creates the map only when it is missing, so parameters already set on the activity go
        // out with this request.
        if (owner.activity.requestParams == null) {
            owner.activity.requestParams = new HashMap();
        }
        owner.activity.requestParams.put("dataType", "gCook");
        owner.activity.startRequest(
            owner.activity.requestParams,
            "com_asy_getBaseInfo.action",
            owner.activity.uiHandler,
            "正在加载...",
            true,
            true,
            false
        );
    }
    
    @Override
    public void onLoginFailed() {
        // 空实现
    }
}
