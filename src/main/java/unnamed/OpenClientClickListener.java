/*
 * Click listener on the waiting screen. It opens the Client activity at the bill page path, clears
 * any activities above an existing Client, and finishes the waiting activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.WaittingActivity;

public class OpenClientClickListener implements View.OnClickListener {
    final WaittingActivity activity;
    
	public OpenClientClickListener(WaittingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity,
				Client.class);
		intent.putExtra("url","bill_jsp_myOtherBankCard.action");
		// CLEAR_TOP reuses a Client already in the task and removes the activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		
	}

}
