/*
 * Closes the activity's loading dialog if it is showing, then toasts the message. It touches
 * views, so it is posted to the UI thread.
 */
package unnamed;

import android.content.Context;

import com.pelrarel.modules.DkkjV4BaseActivity;

final class TransactionStateRunnable implements Runnable {
    final DkkjV4BaseActivity activity;
    final String message;

    TransactionStateRunnable(DkkjV4BaseActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.dismissLoading(activity.loadingDialog);
        }
        ToastUtil.getInstance().showToast((Context) activity, message);
    }
}
