package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class ActivityToastRunnable implements Runnable {
	final ToastUtil owner;
	final Activity activity;
	final String text;
	
	ActivityToastRunnable(ToastUtil owner, Activity activity, String text){
		this.owner = owner;
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			Toast popup = Toast.makeText(activity, "\n" + text + "\n", Toast.LENGTH_SHORT);
			popup.setGravity(Gravity.CENTER_VERTICAL,0, -300);
			popup.show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
