package unnamed;

import android.view.View;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 关闭对话框点击监听器
 */
public class V4BaseConfirmDismissClickListener implements View.OnClickListener {
    final DkkjV4BaseActivity activity;
    
    public V4BaseConfirmDismissClickListener(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Only closes the dialog; the activity stays open and nothing is resent.
        if (activity.currentDialog != null) {
            activity.currentDialog.dismiss();
            activity.currentDialog = null;
        }
    }
}
