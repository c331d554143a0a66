/*
 * A LinearLayout built from a FlipperPanel whose touch consumption is switched by the TouchGate
 * singleton. The model is not stored, and onShown and onHidden do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout {
	boolean handled = false;
	
	public TouchLinearLayout(Context context, FlipperPanel model){
		super(context);
	}
	
	public void onShown(){
	}
	
	public void onHidden(){
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//触摸未开启时消费事件，开启时交给父控件
		boolean result = true;
		if(TouchGate.getInstance().isEnabled()){
			// The base handling still runs when enabled, but its result is ignored in favour of
			// returning false.
			super.onTouchEvent(event);
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(ModePanel.enabled){
						
					}
					break;
			}
			result = false;
		}
		
		return result;
	}
}
