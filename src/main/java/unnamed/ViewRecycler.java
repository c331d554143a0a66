package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.lanvelix.MapTag.SysTag.ProTag.CoverAbsSpinner;

/**
 * Cache of detached item views keyed by position, holding at most one view per position.
 */
public class ViewRecycler {
	final CoverAbsSpinner spinner;

    private SparseArray<View> scrapViews;

    /**
     * Constructor
     */
    public ViewRecycler(CoverAbsSpinner spinner) {
    	this.spinner = spinner;
        scrapViews = new SparseArray<View>();
    }

    /**
     * Get the temporarily stored view associated with the passed
     * position
     * 
     * @param position
     *            to lookup the view for
     */
    public View getScrapView(int position) {
        // A view is handed out once: it leaves the cache, so a second call for that position
        // returns null.
        View result = scrapViews.get(position);
        if (result != null) {
            scrapViews.delete(position);
        }

        return result;
    }

    /**
     * Empty the internal cache of stored views and detach them from the
     * parent view
     */
    public void clearScrapViews() {
        SparseArray<View> scrap = scrapViews;
        final int count = scrap.size();
        View v;

        for (int i = 0; i < count; i++) {
            v = scrap.valueAt(i);
            if (null != v) {
            	// Cached views are detached from the spinner before the cache is emptied.
            	CoverAbsSpinner.detachScrapView(this.spinner, v, true);
            }
        }

        scrap.clear();
    }

    /**
     * Store a view for the specified position
     * 
     * @param position
     *            associated with the view
     * @param view
     *            the view to store
     */
    public void addScrapView(int position, View view) {
        // Replaces any view already stored for this position.
        scrapViews.put(position, view);
    }
}
