/*
 * Animates CoverFlow scrolling frame by frame. fling and startScroll cancel any queued frame,
 * start the Scroller and post this runnable to the flow. Each run moves the flow by the change in
 * the scroller's X since the previous frame, kept in lastScrollX. It reposts itself until the
 * scroller ends, the flow asks to stop, or the flow has no items.
 */
package unnamed;

import android.widget.Scroller;

import com.lanvelix.MapTag.SysTag.ProTag.CoverFlow;

public class FlowScroller  implements Runnable {
	final CoverFlow flow;

	private int lastScrollX;
	private Scroller scroller;

	public FlowScroller(CoverFlow coverFlow) {
		flow = coverFlow;
        scroller = new Scroller(coverFlow.getContext());
	}

	public static Scroller getScroller(FlowScroller runnable) {
		return runnable.scroller;
	}
	
    private void cancelScroll() {
    	flow.removeCallbacks(this);
    }

	public static void endScroll(FlowScroller runnable, boolean notifyFlow) {
		runnable.finishScroll(notifyFlow);
	}
	
	private void finishScroll(boolean notifyFlow)
    {
        scroller.forceFinished(true);
        if(notifyFlow)
        	CoverFlow.onScrollFinished(flow);
    }
    
    
	public void fling(int velocityX)
    {
        if(velocityX == 0)
        {
            return;
        } else
        {
            cancelScroll();
            // A negative velocity starts at Integer.MAX_VALUE so X can fall; a positive one starts
            // at 0 so it can rise. Both stay within the bounds 0..MAX_VALUE.
            lastScrollX = velocityX < 0 ? 0x7fffffff : 0;
            scroller.fling(lastScrollX, 0, velocityX, 0, 0, 0x7fffffff, 0, 0x7fffffff);
            flow.post(this);
            return;
        }
    }

	public void stop(boolean settle) {
        flow.removeCallbacks(this);
        finishScroll(settle);
	}

	public void startScroll(int dx) {
        if(dx == 0)
        {
            return;
        } else
        {
            cancelScroll();
            lastScrollX = 0;
            // X runs from 0 to -dx, so lastScrollX - X is positive for a positive dx; a dx of 100
            // gives per-frame offsets that add up to 100.
            scroller.startScroll(0, 0, -dx, 0, CoverFlow.getAnimationDuration(flow));
        }
        flow.post(this);
	}
	
	@Override
	public void run() {
        if(flow.itemCount == 0)
        {
            finishScroll(true);
        } else
        {
        	// The flag is cleared each frame, so only a stop requested during this frame's
        	// trackMotionScroll ends the scroll.
        	CoverFlow.setFlingStopRequested(flow, false);
            Scroller activeScroller = this.scroller;
            boolean more = activeScroller.computeScrollOffset();
            int x = activeScroller.getCurrX();
            int diff = lastScrollX - x;
            int offsetPixels;
            if(diff > 0)
            {
            	CoverFlow.setDownTouchPosition(flow, flow.firstPosition);
            	int width = flow.getWidth() - flow.getPaddingLeft() - flow.getPaddingRight() - 1;
                // Each step is capped at the content width minus one: with width 400 and no
                // padding, a diff of 600 becomes 399.
                offsetPixels = Math.min(width, diff);
            } else
            {
            	CoverFlow.setDownTouchPosition(flow, (flow.getChildCount() - 1) + flow.firstPosition);
            	int width = -(flow.getWidth() - flow.getPaddingRight() - flow.getPaddingLeft() - 1);
                offsetPixels = Math.max(width, diff);
            }
            flow.trackMotionScroll(offsetPixels);
            if(more && !CoverFlow.isFlingStopRequested(flow))
            {
                lastScrollX = x;
                flow.post(this);
            } else
            {
                finishScroll(true);
            }
        }
	}
 }
