/*
 * Runs a server action token from SyncRequestThread on the UI handler. It hides loading and sends
 * message 3 to the activity's handler. Then it shows the login popup, a forced-logout dialog, the
 * server menu or a bind-card popup. Token matching ignores case, and any other token shows
 * nothing.
 */
package unnamed;

/**
 * 服务器动作Runnable
 */
class ServerActionRunnable implements Runnable {
    final SyncRequestThread owner;
    final String action;
    
    ServerActionRunnable(SyncRequestThread owner, String action) {
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public void run() {
        owner.activity.dismissLoading(owner.activity.loadingDialog);
        owner.activity.uiHandler.sendEmptyMessage(3);
        
        if ("login".equalsIgnoreCase(action)) {
            owner.activity.loader.showPopup();
        } else if ("forceLogout".equalsIgnoreCase(action)) {
            owner.activity.showMessageDialog(2, null);
        } else if ("server".equalsIgnoreCase(action)) {
            owner.activity.menuDialog.show();
            // Sets the activity's result callback on the menu dialog right after showing it.
            owner.activity.menuDialog.setCallback(owner.activity.resultCallback);
        } else if ("bindCard".equalsIgnoreCase(action)) {
            owner.activity.popupDialog.show();
        }
    }
}
