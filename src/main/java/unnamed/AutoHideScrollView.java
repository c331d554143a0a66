/*
 * A ScrollView that hides and shows the page footer when its height changes sharply, as when the
 * soft keyboard opens or closes, and that lets touches pass when its content fits. onSizeChanged
 * compares the old and new heights against a fifth of the screen height and posts a Boolean
 * message to ScrollHandler, which sets the footer's visibility. scrollEnabled controls both touch
 * handling and interception, and footerHidden records the last state that was sent.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class AutoHideScrollView extends ScrollView
{
    boolean scrollEnabled = true;
    boolean footerHidden = false;

    Handler handler = new ScrollHandler(this);

    public AutoHideScrollView(Context context)
    {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setHorizontalScrollBarEnabled(true);
        this.setHorizontalFadingEdgeEnabled(true);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * Scrollable only when enabled and the view's height is below the first child's height plus
     * the vertical padding. With height 800 and padding 0, a child of 1200 gives true and a child
     * of 700 gives false; with no child the result is false.
     */
    private boolean isScrollable()
    {

        if (!this.scrollEnabled)
        {
            return false;
        }

        View child = this.getChildAt(0);
        if (child != null)
        {
            int childHeight = child.getHeight();
            return this.getHeight() < childHeight + this.getPaddingTop() + this.getPaddingBottom();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Declining to intercept lets child views receive the whole gesture when there is nothing
        // to scroll.
        if(!isScrollable()){
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        AppLog.logInfo("size_change", "w:" + w + "|h:" + h + "|oldw:" + oldw + "|oldh:" + oldh);
        if (PageNavigator.getInstance().getCurrentPage() != null)
        {

            // a height change above this threshold is treated as the soft keyboard opening or closing
            int threshold = ScreenConfig.screenHeight / 5;
            // The payload of the current page's list root selects the mode. Only the resize
            // attribute enables footer toggling; any other or empty value just turns scrolling
            // back on.
            WebPage cp = PageNavigator.getInstance().getCurrentPage();
            String resizeMode = cp.listRoot != null ? cp.listRoot.getPayload() : null;
            if(!StringUtils.isEmpty(resizeMode) && AttributeNames.attrResize.equals(resizeMode))
            {
                // The first size change after layout reports oldw and oldh as 0. That is not a
                // keyboard change, so it neither enables scrolling nor sends a message.
                if(oldw != 0 || oldh != 0){
                    this.scrollEnabled = true;
                }

                if (PageNavigator.getInstance().getCurrentPage() != null
                        && PageNavigator.getInstance().getCurrentPage().listRoot != null
                        && !StringUtils.isEmpty(resizeMode) && AttributeNames.attrResize.equals(resizeMode)
                        && (oldw != 0 || oldh != 0))
                {

                    // With a screen height of 1920 the threshold is 384. Shrinking from 1700 to
                    // 1000, a change of 700, hides the footer, and growing back by 700 shows it
                    // again. A change of 200 does nothing.
                    if (h < oldh)
                    {
                        if (oldh - h > threshold)
                        {
                            // The message's obj carries the visibility as a Boolean; ScrollHandler
                            // parses it through its string form.
                            Message msg = new Message();
                            msg.obj = false;
                            this.handler.sendMessage(msg);
                            this.footerHidden = true;
                        }
                    }
                    else if (h - oldh > threshold)
                    {
                        Message msg = Message.obtain();
                        msg.obj = true;
                        this.handler.sendMessage(msg);
                        this.footerHidden = false;
                    }
                }
            }else{
                this.scrollEnabled = true;
            }
        }
    }

    @Override
	public boolean onTouchEvent(MotionEvent e)
    {
        // With scrolling disabled, every touch is consumed here, so it neither scrolls nor reaches
        // the views below.
        if (this.scrollEnabled)
        {
            return super.onTouchEvent(e);
        }
        else return true;
    }
}
