/*
 * Gives a square item press feedback and reports its selection. Pressing dims the background;
 * lifting restores it and passes the item's data to its callback; cancelling only restores it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import project.tradeCaravanBook.view.TradeCaravanBookSquareItem;

public class SquareItemTouchListener implements View.OnTouchListener {

	final TradeCaravanBookSquareItem item;
	
	public SquareItemTouchListener(TradeCaravanBookSquareItem item) {
		this.item = item;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int actionValue = event.getAction();
		if (actionValue == MotionEvent.ACTION_MOVE) {
			System.out.println("yidong");
		}
		if (actionValue == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			// Alpha 200 of 255 marks the pressed state until up or cancel sets it back to 255.
			item.self.getBackground().setAlpha(200);
		}
		if (actionValue == MotionEvent.ACTION_UP) {
			System.out.println("up");
			// The callback fires before the alpha is reset and is skipped when no callback is set.
			if (item.callback != null) {
				item.callback.onSelected(item.data);
			}
			item.self.getBackground().setAlpha(255);
		}
		if (actionValue == MotionEvent.ACTION_CANCEL) {
			System.out.println("cancel");
			item.self.getBackground().setAlpha(255);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
}
