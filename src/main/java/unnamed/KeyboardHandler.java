/*
 * Handler that shows or hides the third child of the current screen in the client's view flipper,
 * based on a boolean carried in the message. PageLayout sends false when the keyboard appears and
 * true when it goes away.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

class KeyboardHandler extends Handler {

    final PageLayout layout;

    KeyboardHandler(PageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is turned into text and parsed. Only a Boolean true or the text "true" in any
        // case shows the view; null or anything else hides it.
        Boolean shoReHide = Boolean.parseBoolean(String
                .valueOf(msg.obj));

        // With no client the message is dropped.
        if (ClientHolder.getInstance().getClient() != null) {
            LinearLayout view = (LinearLayout) ((LinearLayout) ClientHolder.getInstance().getClient().viewFlipper
                    .getCurrentView()).getChildAt(2);
            // getChildAt returns null when the current screen has fewer than three children, so
            // nothing happens in that case.
            if (view != null) {
                if (shoReHide == true) {
                    AppLog.logDebug("PageLayout_showhandle", "foot visible");
                    view.setVisibility(View.VISIBLE);
                } else if (shoReHide == false) {
                    AppLog.logDebug("PageLayout_showhandle", "foot gone");
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
