package unnamed;

import android.view.View;

import com.pelrarel.modules.DkkjV4BaseActivity;

/**
 * 取消按钮点击监听器
 */
public class V4ActivityLoadingCancelClickListener implements View.OnClickListener {
    final DkkjV4BaseActivity activity;
    
    public V4ActivityLoadingCancelClickListener(DkkjV4BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // One tap both cancels the loading dialog and calls cancelRequests on the activity.
        activity.loadingDialog.cancel();
        activity.cancelRequests();
    }
}
