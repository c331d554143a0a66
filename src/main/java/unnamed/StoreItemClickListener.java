/*
 * Opens the store page for a tapped shop row, passing the adapter's store at that position under
 * the "store" extra, and plays a slide animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import project.PreferencialAround.activity.DKPreferencialPage;
import project.PreferencialAround.activity.DKStorePage;

public class StoreItemClickListener implements AdapterView.OnItemClickListener {
	final DKPreferencialPage activity;
	
	public StoreItemClickListener(DKPreferencialPage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, DKStorePage.class);
		intent.putExtra("store", DKPreferencialPage.getAdapter(this.activity).getStore(position));
		this.activity.startActivity(intent);
		
		// overridePendingTransition must be called right after startActivity for it to apply to
		// that transition.
		this.activity
				.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
	}
}
