/*
 * Drives one animation step of a WheelView per message, feeding the Scroller's progress into
 * doScroll.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.MapTag.UITag.DatepickerView.WheelView;

// Messages handler

public class WheelScrollHandler extends Handler {
	
	final WheelView wheel;
	
	public WheelScrollHandler(WheelView wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public void handleMessage(Message msg) {
		WheelView.getScroller(wheel).computeScrollOffset();
		int currY = WheelView.getScroller(wheel).getCurrY();
		// The step is the change since the previous message, so lastScrollY is updated right
		// after.
		int delta = WheelView.getLastScrollY(wheel) - currY;
		WheelView.setLastScrollY(wheel, currY);
		if (delta != 0) {
			WheelView.doScroll(wheel, delta);
		}
		
		// scrolling is not finished when it comes to final Y
		// so, finish it manually
		if (Math.abs(currY - WheelView.getScroller(wheel).getFinalY()) < 1) {
			currY = WheelView.getScroller(wheel).getFinalY();
			WheelView.getScroller(wheel).forceFinished(true);
		}
		// Reposts the same message while the Scroller runs; once it finishes, message 0 snaps the
		// wheel with justify and any other message ends scrolling.
		if (!WheelView.getScroller(wheel).isFinished()) {
			WheelView.getAnimationHandler(wheel).sendEmptyMessage(msg.what);
		}
		else if (msg.what == 0) {
			WheelView.justify(wheel);
		}
		else {
			wheel.finishScrolling();
		}
	}
}
