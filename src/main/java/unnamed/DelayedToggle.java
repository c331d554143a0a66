/*
 * Worker for Component.toggleKeyboard: it sleeps for the milliseconds in args[1], then posts a
 * MSG_KEYBOARD message carrying value to the component's main-looper handler. A non-numeric delay
 * is printed and nothing is posted.
 */
package unnamed;

import android.os.Message;

class DelayedToggle implements Runnable {
    final Component component;
    final Object[] args;
    final String value;

    DelayedToggle(Component component, Object[] args, String value) {
        this.component = component;
        this.args = args;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            Thread.sleep((long)Integer.parseInt(args[1].toString()));
            Message msg = Message.obtain();
            msg.arg1 = component.MSG_KEYBOARD;
            msg.obj = value;
            component.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
