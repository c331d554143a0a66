package unnamed;

import android.view.View;

import com.lanvelix.creditspace.WaittingActivity;

/**
 * Closes the waiting screen without opening another one.
 */
public class WaitingCloseClickListener implements View.OnClickListener {
    
    final WaittingActivity activity;
    
	public WaitingCloseClickListener(WaittingActivity activity) {
		super();
		this.activity = activity;
	}
    
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
