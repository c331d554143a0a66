/*
 * Closes the index page's call dialog if it is open, then dials the number held at index 2 of the
 * page's adUrls, which therefore needs at least three entries.
 */
package unnamed;

import android.view.View;

import project.golf.activity.golfIndexPage;

public class IndexConfirmClickListener implements View.OnClickListener {
	final golfIndexPage indexPage;
	public IndexConfirmClickListener(golfIndexPage indexPage) {
		this.indexPage = indexPage;
	}

	@Override
	public void onClick(View arg0) {
		if (indexPage.callDialog!=null) {
			indexPage.callDialog.dismiss();
			indexPage.callDialog = null;
		}
		PhoneUtil.dialPhone(indexPage, indexPage.adUrls.get(2));
	}

}
