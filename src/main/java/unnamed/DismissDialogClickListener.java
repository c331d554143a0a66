/*
 * On click, dismisses the activity's current dialog and clears the reference to it. A
 * FinishDismissListener attached first then finishes the activity. Nothing happens when no dialog
 * is open.
 */
package unnamed;

import android.view.View;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 关闭对话框点击监听器
 */
public class DismissDialogClickListener implements View.OnClickListener {
    final DkkjV4BaseActivity activity;
    
    public DismissDialogClickListener(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.currentDialog != null) {
            // The listener has to be attached before dismiss so that it fires for this dismissal.
            activity.currentDialog.setOnDismissListener(new FinishDismissListener(this));
            activity.currentDialog.dismiss();
            activity.currentDialog = null;
        }
    }
}
