/*
 * Shows long toasts, either directly or posted to an activity's UI thread from any thread; one
 * shared instance is created on first use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	private static ToastUtil instance = null;
	
	public static ToastUtil getInstance(){
		if(instance == null){
			instance = new ToastUtil();
		}
		return instance;
	}
	
	public void showToastOnUiThread(final Activity activity,final String text){
		// A null activity shows nothing.
		if(activity != null){
			activity.runOnUiThread(new ActivityToastRunnable(this, activity, text));
		}
	}
	
	public void showToast(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
