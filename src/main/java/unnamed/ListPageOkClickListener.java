/*
 * Closes the list page's call dialog if it is open, then dials the number returned by
 * golfListPage.getCallNumber for that page.
 */
package unnamed;

import android.view.View;

import project.golf.activity.golfListPage;

public class ListPageOkClickListener implements View.OnClickListener {
	final golfListPage listPage;
	public ListPageOkClickListener(golfListPage listPage) {
		this.listPage = listPage;
	}
	
	@Override
	public void onClick(View arg0) {
		if(listPage.callDialog!=null){
			listPage.callDialog.dismiss();
			listPage.callDialog = null;
		}
		PhoneUtil.dialPhone(listPage, golfListPage.getCallNumber(listPage));
	}

}
