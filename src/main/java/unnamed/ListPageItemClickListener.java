/*
 * Holds the list page as an AdapterView item click listener; its onItemClick takes no action when
 * a row is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import project.golf.activity.golfListPage;

public class ListPageItemClickListener implements AdapterView.OnItemClickListener {
	final golfListPage listPage;
	
	public ListPageItemClickListener(golfListPage xListPage){
		this.listPage = xListPage;
	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

}
