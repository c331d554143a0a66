/*
 * Opens a web page for a tapped gallery entry, using a fixed title and the entry's note text at
 * the tapped position as the URL.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import project.tradeCaravanBook.activity.TradeCaravanBookIndex;

public class IndexItemClickListener implements AdapterView.OnItemClickListener {
	
	final TradeCaravanBookIndex activity;
	
	public IndexItemClickListener(TradeCaravanBookIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		NoteEntry entry = activity.gallery.getItem(pos);
		// When the gallery returns no entry for the position, nothing is launched.
		if( entry != null ) {
			String url = entry.getNote();
			TradeCaravanBookIndex.launchWapPage(activity, "商旅预订", url, "true");
		}
	}
}
