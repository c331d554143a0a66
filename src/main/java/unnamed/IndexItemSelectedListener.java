/*
 * Copies the adapter's selected position into the gallery's own selected index and invalidates the
 * gallery so it redraws with that selection; clearing the selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import project.tradeCaravanBook.activity.TradeCaravanBookIndex;

public class IndexItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final TradeCaravanBookIndex activity;
	
	public IndexItemSelectedListener(TradeCaravanBookIndex activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
		activity.gallery.setSelectedIndex(pos);
		activity.gallery.invalidate();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		
	}

}
