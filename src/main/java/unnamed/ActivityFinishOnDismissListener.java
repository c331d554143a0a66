/*
 * Finishes the held activity when the dialog this listener is set on is dismissed, so closing that
 * dialog in any way also closes the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 对话框关闭后结束Activity的监听器
 */
public class ActivityFinishOnDismissListener implements DialogInterface.OnDismissListener {
    final DkkjV4BaseActivity activity;
    
    public ActivityFinishOnDismissListener(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
