/*
 * On a logout click, hides the loading dialog. If a dialog is open, it dismisses it with a
 * RestartLoginDismissListener attached, so closing it finishes the screen and restarts login.
 */
package unnamed;

import android.view.View;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 登出按钮点击监听器
 */
public class LogoutClickListener implements View.OnClickListener {
    final DkkjV4BaseActivity activity;
    
    public LogoutClickListener(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.dismissLoading(activity.loadingDialog);
        
        if (activity.currentDialog != null) {
            activity.currentDialog.setOnDismissListener(new RestartLoginDismissListener(this));
            activity.currentDialog.dismiss();
            // Clearing the field stops a second click from dismissing the same dialog again.
            activity.currentDialog = null;
        }
    }
}
