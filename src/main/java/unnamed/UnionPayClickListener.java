/*
 * Handles the confirm button of the install prompt. It dismisses and clears the shared exitDialog,
 * then passes a fixed three-element array to launchApp, whose three-element branch builds an
 * AppUpdater that also receives a package name.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class UnionPayClickListener implements View.OnClickListener {
	final UiHelper helper;
	final Context context;

	UnionPayClickListener(UiHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (ClientHolder.getInstance().getDkkjClient().exitDialog != null) {
			ClientHolder.getInstance().getDkkjClient().exitDialog.dismiss();
			ClientHolder.getInstance().getDkkjClient().exitDialog = null;
		}
		UiHelper.getInstance().launchApp(context, new Object[] { "http://mpay.unionpay.com/aMbqMz", "4973269", "unionPay.apk" });
	}
}
