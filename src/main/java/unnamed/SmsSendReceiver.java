/*
 * Shows a short toast through the registered listener's context after an SMS send: one message
 * when the result code is -1 (Activity.RESULT_OK), another for any other code.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsSendReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (this.getResultCode() == -1) {
            Toast.makeText(ClientHolder.getInstance().getListener().getContext(), "短信已成功发送", 0).show();
        }
        else {
            Toast.makeText(ClientHolder.getInstance().getListener().getContext(), "短信发送失败", 0).show();
        }
    }
}
