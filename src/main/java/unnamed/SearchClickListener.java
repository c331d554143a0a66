/*
 * Tells the search listener a search is starting, if one is set, and always hides the keyboard; it
 * does not send the request itself.
 */
package unnamed;

import android.view.View;

import project.common.view.DkkjSearchBar;

public class SearchClickListener implements View.OnClickListener {

    final DkkjSearchBar searchBar;

    public SearchClickListener(DkkjSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        if (DkkjSearchBar.getSearchListener(searchBar) != null) {
            DkkjSearchBar.getSearchListener(searchBar).onSearchStart();
        }
        searchBar.hideKeyboard();
    }
}
