package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.creditspace.DkkjClient;

/**
 * Handler for running callback tasks on the UI thread.
 */
public class CallbackHandler extends Handler {
    final DkkjClient client;

    public CallbackHandler(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a ExecutableStep, or a ClassCastException is thrown. obj is cleared after running
        // to drop the reference.
        ExecutableStep callback = (ExecutableStep) msg.obj;
        callback.run();
        msg.obj = null;
    }
}
