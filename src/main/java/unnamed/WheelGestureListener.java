/*
 * Turns touch gestures on a WheelView into scrolling. A drag scrolls directly, and a fling starts
 * the wheel's Scroller and hands the animation to its message handler. A touch during a running
 * scroll stops it and consumes the event.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvelix.MapTag.UITag.DatepickerView.WheelView;

// Fling gesture listener

public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final WheelView wheel;
	
	public WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		if (WheelView.isScrollingPerformed(wheel)) {
			WheelView.getScroller(wheel).forceFinished(true);
			WheelView.clearMessages(wheel);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		WheelView.startScrolling(wheel);
		// GestureDetector reports distance as previous minus current position, so it is negated to
		// move the wheel with the finger.
		WheelView.doScroll(wheel, (int) -distanceY);
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		WheelView.setLastScrollY(wheel, WheelView.getCurrentIndex(wheel) * WheelView.getItemHeight(wheel) + WheelView.getScrollingOffset(wheel));
		// A cyclic wheel flings without bounds; otherwise the range is 0 to item count times item
		// height.
		int maxY = wheel.cyclic ? Integer.MAX_VALUE : WheelView.getAdapter(wheel).getItemsCount() * WheelView.getItemHeight(wheel);
		int minY = wheel.cyclic ? -maxY : 0;
		WheelView.getScroller(wheel).fling(0, WheelView.getLastScrollY(wheel), 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		WheelView.setNextMessage(wheel, 0);
		return true;
	}
}
