/*
 * When the logout dialog closes, finishes the current activity, sets loginFlag to false in session
 * storage, and starts DkkjClient.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelix.creditspace.DkkjClient;

/**
 * 重新登录关闭监听
 */
class RestartLoginDismissListener implements DialogInterface.OnDismissListener {
    final LogoutClickListener owner;
    
    RestartLoginDismissListener(LogoutClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.finish();
        SessionStorage.putValue("loginFlag", "false");
        
        Intent intent = new Intent(owner.activity, DkkjClient.class);
        // CLEAR_TOP removes any activities above an existing DkkjClient instance in the task,
        // instead of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
    }
}
