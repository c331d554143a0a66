/*
 * Dismisses the index page's call dialog on click and sets the field to null, so a later click
 * finds null and does nothing.
 */
package unnamed;

import android.view.View;

import project.golf.activity.golfIndexPage;

public class IndexCancelClickListener implements View.OnClickListener {
	final golfIndexPage indexPage;
	public IndexCancelClickListener(golfIndexPage indexPage) {
		this.indexPage = indexPage;
	}

	@Override
	public void onClick(View arg0) {
		if (indexPage.callDialog!=null) {
			indexPage.callDialog.dismiss();
			indexPage.callDialog = null;
		}
	}

}
