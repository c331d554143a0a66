/*
 * Shows a numeric countdown styled from a TimerBoxElement. startCountdown shows the starting
 * number, schedules a CountdownTextTimerTask on a java.util.Timer and holds a partial wake lock;
 * stopCountdown cancels it early. The CountdownHandler bound to the main looper updates the text
 * and ends the run at zero. That handler reads and clears the timer, running flag, remaining count
 * and wake lock directly.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

public class CountdownTextView extends TextView {
	
	public CountdownTextView(Context context, TimerBoxElement model) {
		super(context);
		this.context = context;
		this.model = model;
	}

	/**
	 * One above the number shown at start; stays 20 until startCountdown gets a positive time.
	 */
	int remaining = 20;
	TimerBoxElement model;
	/**
	 * Passed to the Timer as the wait in ms before the first run.
	 */
	private int interval = 1000;
	/**
	 * Passed to the Timer as the repeat period in ms.
	 */
	int delay = 800;
	Timer timer = null;
	Boolean running=true;
	Handler handler=new CountdownHandler(this, Looper.getMainLooper());	
	Context context;
	PowerManager.WakeLock wakeLock;
	/**
	 * apply layout
	 */
	public void applyLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight());
		this.setLayoutParams(params);

		StyleAttributes ta = model.getStyleAttributes();
		this.setTextColor(ta.getColorOr("font-color", -16777216));
		int nb = ta.getColorOr("background-color", 0);
		// 0 means no background color, so the view's default background is kept.
		if (nb != 0) {
			this.setBackgroundColor(nb);
		}
		
		this.setTextSize(ta.getIntAttr("font-size", 14));

		String align = model.getStyleAttributes().getAttrOr("text-align", "center,center");
		String scrollAlign = "center";
		CellAlignment textAligner = new CellAlignment();
		textAligner.applyAlignment(align, scrollAlign, scrollAlign);
		String ha = textAligner.getHorizontal();
		String va = textAligner.getVertical();

		int gravityH = 0;
		// Left and right match ignoring case and anything else centres horizontally; top and
		// bottom below work the same way vertically.
		if (ha.equalsIgnoreCase("left")) {
			gravityH = Gravity.LEFT;
		} else {
			if (ha.equalsIgnoreCase("right")) {
				gravityH = Gravity.RIGHT;
			} else {
				gravityH = Gravity.CENTER_HORIZONTAL;
			}
		}

		int gravityV = 0;
		if (va.equalsIgnoreCase("top")) {
			gravityV = Gravity.TOP;
		} else {
			if (va.equalsIgnoreCase("bottom")) {
				gravityV = Gravity.BOTTOM;
			} else {
				gravityV = Gravity.CENTER_VERTICAL;
			}
		}

		if ((gravityH != 0) || (gravityV != 0)) {
			this.setGravity(gravityH | gravityV);
		}
		
		AppLog.logDebug("load output", "compBottom:"+this.getCompoundPaddingBottom()+" ,compTop:"+this.getCompoundPaddingTop());

		String visable = model.properties.get(AttributeNames.attrVisible);
		if (visable.equalsIgnoreCase("false")) {
			this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Restarts from scratch, cancelling any old timer first. A period over 0 or a delay over 10
	 * replaces the stored value. A time over 0 sets remaining to time+1, e.g. time 10 shows "10"
	 * with remaining 11; a non-positive time keeps the earlier remaining.
	 */
	public void startCountdown(int time, int period, int delay) {
		if(timer!=null) {
			timer.cancel();
			timer=null;
		}
		if(timer==null) {
			if(period>0) {
				this.interval=period;
			}
			if(delay>10) {
				this.delay=delay;
			}
			
			if(time>0){
				remaining=time+1;
			}
			this.setText(String.valueOf(remaining-1));
			timer=new Timer();
			CountdownTextTimerTask task=new CountdownTextTimerTask(this);
			running=true;
			timer.schedule(task, this.interval, this.delay);
			
			// A lock is created and acquired only when this view holds none, so restarting does
			// not stack locks; it stays held until stopCountdown or the handler releases it.
			if(wakeLock==null) {
				PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
				
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
				
				wakeLock.acquire();
			}
		}
	}
	
	public void onReset() {
	}
	
	public void stopCountdown() {
		running=false;
		if(timer!=null) {
			timer.cancel();
		}
		timer=null;
		if(wakeLock!=null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock=null;
		}
	}
	
}
