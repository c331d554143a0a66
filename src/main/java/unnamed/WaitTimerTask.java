/*
 * Timer tick for WaittingActivity's polling. While retries remain, it asks the handler for another
 * attempt (message 1) and marks polling active. Once the limit is reached, it cancels the timer
 * and marks polling stopped.
 */
package unnamed;

import com.lanvelix.creditspace.WaittingActivity;

import java.util.TimerTask;

public class WaitTimerTask extends TimerTask {
    
    final WaittingActivity activity;
    
	public WaitTimerTask(WaittingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void run(){
	    // For example, with a limit of 3, ticks send message 1 while retryCount is 0, 1 or 2, and
	    // stop once it reaches 3.
	    if(activity.retryCount < WaittingActivity.getRetryLimit(activity)){
	    	WaittingActivity.getHandler(activity).sendEmptyMessage(1);
	        WaittingActivity.setPolling(activity,true);
	    }else{
	    	WaittingActivity.getTimeoutTimer(activity).cancel();
	        WaittingActivity.setPolling(activity,false);
	        AppLog.logInfo("timer-info","timer 停止任务");
	    }
	}
}
