/*
 * Dismisses the list page's call dialog on click and sets the field to null, so a later click
 * finds null and does nothing.
 */
package unnamed;

import android.view.View;

import project.golf.activity.golfListPage;

public class ListPageCancelClickListener implements View.OnClickListener {
	final golfListPage listPage;
	public ListPageCancelClickListener(golfListPage listPage) {
		this.listPage = listPage;
	}
	@Override
	public void onClick(View arg0) {
		if(listPage.callDialog!=null){
			listPage.callDialog.dismiss();
			listPage.callDialog = null;
		}
	}

}
