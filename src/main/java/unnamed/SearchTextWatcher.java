/*
 * Updates the search button, the clear icon and the pending search each time the box's text
 * changes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;

import project.common.view.DkkjSearchBar;

public class SearchTextWatcher implements TextWatcher {

    final DkkjSearchBar searchBar;

    public SearchTextWatcher(DkkjSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing intended
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing intended
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text disables and greys the button, cancels the timer, hides the clear icon and
        // signals a reset; the cancelled timer is not replaced here.
        if (StringUtils.isEmpty(DkkjSearchBar.getSearchInput(searchBar).getText().toString())) {
            DkkjSearchBar.getSearchButton(searchBar).setTextColor(0xFFBBBBBB);
            DkkjSearchBar.getSearchButton(searchBar).setEnabled(false);
            DkkjSearchBar.getTimer(searchBar).cancel();
            DkkjSearchBar.getClearIcon(searchBar).setVisibility(View.GONE);
            if (DkkjSearchBar.getSearchListener(searchBar) != null) {
                DkkjSearchBar.getSearchListener(searchBar).onSearchReset();
            }
        } else {
            /* Button Color */
            DkkjSearchBar.getSearchButton(searchBar).setTextColor(0xFF333333);
            DkkjSearchBar.getSearchButton(searchBar).setEnabled(true);
            /* Cancel task */
            AppLog.logVerbose("searchbar-info", " --- calcle task --- ");
            // The search is debounced while the bar is busy: each change throws away the pending
            // task and schedules a new one 1000 ms out. The request therefore runs one second
            // after the last change.
            if (DkkjSearchBar.isBusy(searchBar)) {
                DkkjSearchBar.getTimer(searchBar).cancel();
                DkkjSearchBar.getTimer(searchBar).purge();
                // A cancelled Timer cannot schedule again, so a new one is installed first.
                DkkjSearchBar.setTimer(searchBar, new Timer());
                DkkjSearchBar.getTimer(searchBar).schedule(new SearchTask(searchBar), 1000L);  /* searchBar execute the task later */
            }
            DkkjSearchBar.getClearIcon(searchBar).setVisibility(View.VISIBLE);
        }
    }
}
