/*
 * Gives the search button a pressed text color while it is touched, only when the button is
 * enabled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import project.common.view.DkkjSearchBar;

public class SearchTouchListener implements View.OnTouchListener {

    final DkkjSearchBar searchBar;

    public SearchTouchListener(DkkjSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (DkkjSearchBar.getSearchButton(searchBar).isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    DkkjSearchBar.getSearchButton(searchBar).setTextColor(0xFF0064FF);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Release, cancel or a touch outside restores the same enabled color that
                    // SearchTextWatcher sets.
                    DkkjSearchBar.getSearchButton(searchBar).setTextColor(0xFF333333);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }
}
