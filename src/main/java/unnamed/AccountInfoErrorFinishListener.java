package unnamed;

import android.view.View;

import com.lanvelix.creditspace.Client;

class AccountInfoErrorFinishListener implements View.OnClickListener {
    final MyRightHandler handler;

    AccountInfoErrorFinishListener(MyRightHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // Only a showing dialog is dismissed. Then the listener's activity, which must be a
        // Client, finishes with 0.
        if (handler.dialog != null && handler.dialog.isShowing()) {
            handler.dialog.dismiss();
            ((Client) ClientHolder.getInstance().getListener().getContext()).finishWithAction(0);
        }
    }
}
