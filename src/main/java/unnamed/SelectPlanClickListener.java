/*
 * Returns the chosen transit plan from DKTransitActivity to the map page that started it for a
 * result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import project.PreferencialAround.activity.DKStoreLocatePage;
import project.PreferencialAround.activity.DKTransitActivity;

public class SelectPlanClickListener implements OnClickListener{

	final DKTransitActivity activity;
	final int index;

	public SelectPlanClickListener(DKTransitActivity activity,int index){
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DKStoreLocatePage.class);
		// The plan at this row's index goes into the SMapApiApp singleton because the result
		// intent carries no extras; the caller must read selectedTransitPlan on RESULT_OK.
		SMapApiApp.getInstance().selectedTransitPlan = DKTransitActivity.getRouteResult(activity).getPlan(index);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
