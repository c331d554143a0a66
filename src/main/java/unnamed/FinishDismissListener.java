/*
 * Dismiss listener attached by DismissDialogClickListener; when its dialog closes, it finishes the
 * activity held by that click listener.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 结束对话框关闭监听
 */
class FinishDismissListener implements DialogInterface.OnDismissListener {
    final DismissDialogClickListener owner;
    
    FinishDismissListener(DismissDialogClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.finish();
    }
}
