/*
 * Clears the search box text and, when a listener is set, tells it to reset its results.
 */
package unnamed;

import android.view.View;

import project.common.view.DkkjSearchBar;

public class SearchClearListener implements View.OnClickListener {

    final DkkjSearchBar searchBar;

    public SearchClearListener(DkkjSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        DkkjSearchBar.getSearchInput(searchBar).setText("");
        if (DkkjSearchBar.getSearchListener(searchBar) != null) {
            DkkjSearchBar.getSearchListener(searchBar).onSearchReset();
        }
    }
}
