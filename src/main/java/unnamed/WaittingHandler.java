/*
 * Runs on the handler's thread and updates WaittingActivity for the polling flow. Message 1 is a
 * retry tick: it shows success if a result arrived, and otherwise replaces the worker request
 * thread or gives up. Message 3 shows the success state and message 5 the failure state; both stop
 * the spinner animation and swap in an asset icon. Other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvelix.creditspace.WaittingActivity;

import java.io.IOException;

public class WaittingHandler extends Handler {
	final WaittingActivity activity;
	public WaittingHandler(WaittingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what){
		case 1:
			if(WaittingActivity.isResultReceived(activity)) {
				activity.statusText.setVisibility(View.VISIBLE);
			    activity.statusText.setText("账单数据已生成！");
			    activity.cancelButton.setEnabled(true);
			    activity.cancelButton.setBackgroundResource(2130837553);
			    WaittingActivity.getTimeoutTimer(activity).cancel();
			}else{
			    // The button stays disabled while a request is still pending.
			    activity.cancelButton.setEnabled(false);
			    if(WaittingActivity.getWorkerThread(activity)!=null && WaittingActivity.getWorkerThread(activity).isAlive()){
			        // Thread.interrupted() in these logs clears the interrupt flag of the
			        // handler's own thread, not the worker's.
			        AppLog.logInfo("thread-info","requestThread.isAlive() = "+WaittingActivity.getWorkerThread(activity).isAlive()+", requestThread.isInterrupted() = "+WaittingActivity.getWorkerThread(activity).isInterrupted()+", Thread.interrupted()"+Thread.interrupted());
			        try {
			           WaittingActivity.getWorkerThread(activity).interrupt();
			        }catch(Exception e){
			            e.printStackTrace();
			        }
			        AppLog.logInfo("thread-info","requestThread.isAlive() = "+WaittingActivity.getWorkerThread(activity).isAlive()+", requestThread.isInterrupted() = "+WaittingActivity.getWorkerThread(activity).isInterrupted()+", Thread.interrupted()"+Thread.interrupted());
			    }
		        // For example, with a limit of 3, workers start at retryCount 0 and 1, and at 2
		        // the handler posts failure. So at most two requests run per timer.
		        if((activity.retryCount)==(WaittingActivity.getRetryLimit(activity)-1)){
		            WaittingActivity.getHandler(activity).sendEmptyMessage(5);
		            WaittingActivity.getTimeoutTimer(activity).cancel();
		        }else{
		           // A finished Thread cannot be restarted, so every attempt wraps the worker task
		           // in a new Thread.
		           WaittingActivity.setWorkerThread(activity,new Thread(WaittingActivity.getWorkerTask(activity)));
			       WaittingActivity.getWorkerThread(activity).start();
			       activity.retryCount++;
			    }
			}

			break;
		// Sent by BillRequestTask after a "success" flag. It also stops the spinner and shows the
		// success icon.
		case 3:
			activity.statusText.setVisibility(View.VISIBLE);
		    activity.statusText.setText("账单数据已生成！");
		    activity.cancelButton.setEnabled(true);
		    activity.cancelButton.setBackgroundResource(2130837553);
		    
		    // 取消动画
		    activity.spinnerImage.clearAnimation();
		    // 显示完成标志
		    try {
			    String icon = PathResolver.getInstance().stripScheme("dkkj3.0/resolution/setsucc.png");
			    activity.spinnerImage.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(icon));
		    } catch (IOException e) {
			    e.printStackTrace();
		    }
			break;
		// The cancel button is left as the last retry tick set it.
		case 5:
			activity.statusText.setVisibility(View.VISIBLE);
			activity.statusText.setText("账单导入失败!");
			
			// 取消动画
		    activity.spinnerImage.clearAnimation();
		    // 显示错误标识
		    try {
			    String icon = PathResolver.getInstance().stripScheme("dkkj3.0/resolution/setfail.png");
			    activity.spinnerImage.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(icon));
		    } catch (IOException e) {
			    e.printStackTrace();
		    }
			break;
		default:
			break;
		}
	}
}
