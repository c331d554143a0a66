/*
 * Delivers a response to the search bar's listener; it is posted to the bar's result handler, so
 * the callback runs on that handler's thread.
 */
package unnamed;

import project.common.view.DkkjSearchBar;

class SearchResultRunnable implements Runnable {
	
	final SearchTask task;
	final String response;
	
	 SearchResultRunnable(SearchTask task, String response){
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
        if (DkkjSearchBar.getSearchListener(task.searchBar) != null) {
            DkkjSearchBar.getSearchListener(task.searchBar).onSearchResult(response);
        }
    }
}
