/*
 * Receives the footer-visibility messages posted by AutoHideScrollView and applies them to the
 * client's current page. The current view of the client's flipper is cast to a LinearLayout whose
 * third child is the footer, and that footer is either shown or set to GONE. Nothing happens when
 * there is no client or no third child.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

class ScrollHandler extends Handler
{
    final AutoHideScrollView scrollView;

    ScrollHandler(AutoHideScrollView rootView)
    {
        this.scrollView = rootView;
    }

    @Override
	public void handleMessage(Message msg)
    {
        // obj is read through its string form. Boolean.TRUE, or the string "true" in any case,
        // means visible; anything else, including null, means hidden.
        boolean visible = Boolean.parseBoolean(String.valueOf(msg.obj));       
        if (ClientHolder.getInstance().getClient() != null)
        {        		
            LinearLayout root = (LinearLayout) ClientHolder.getInstance().getClient().viewFlipper.getCurrentView();
            LinearLayout foot = (LinearLayout) root.getChildAt(2);
            if(foot != null)
            {
                if (visible)
                {
                	AppLog.logDebug("RiderScrollView_showhandle", "foot visible");
                    foot.setVisibility(View.VISIBLE);
                }
                else
                {
                	AppLog.logDebug("RiderScrollView_showhandle", "foot gone");
                    // GONE rather than INVISIBLE gives the footer's space to the content above it.
                    foot.setVisibility(View.GONE);
                }
            }
        }
    }
}
