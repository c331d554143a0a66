/*
 * Main-thread handler through which a Component applies focus and soft-keyboard requests from
 * focusView and DelayedToggle. Each component creates its own instance in its constructor, bound
 * to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs on the looper given at construction. arg1 20 matches Component.MSG_FOCUS and 21 matches
 * MSG_KEYBOARD. Messages are dropped and logged when there is no client or listener, or the
 * listener is going back (navState 2).
 */
class FocusHandler extends Handler {
    final Component component;

    FocusHandler(Component component, Looper looper) {
        super(looper);
        this.component = component;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ClientHolder.getInstance().getClient() != null && ClientHolder.getInstance().getListener() != null && ClientHolder.getInstance().getListener().navState != 2) {
            switch (msg.arg1) {
                case 20:
                    // msg.obj is the first script argument; only "true", in any case, requests
                    // focus, and any other value clears it.
                    if (msg.obj.toString().equalsIgnoreCase("true")) {
                        component.view.requestFocus();
                    } else {
                        component.view.clearFocus();
                    }
                    break;
                case 21:
                    // The keyboard case also needs the component to still have a page and a
                    // non-null value; otherwise the message is dropped without a log line.
                    if (ClientHolder.getInstance().getClient() != null && component.page != null && msg.obj != null) {
                        if (msg.obj.toString().equalsIgnoreCase("true")) {
                            ((InputMethodManager) ClientHolder.getInstance().getClient().getSystemService("input_method")).toggleSoftInput(0, 2);
                        } else {
                            ((InputMethodManager) ClientHolder.getInstance().getClient().getSystemService("input_method")).hideSoftInputFromWindow(component.view.getWindowToken(), 0);
                        }
                    }
            }
        } else {
            AppLog.logInfo("Componet_handleMessage", "handleMessage被return");
        }

    }
}
