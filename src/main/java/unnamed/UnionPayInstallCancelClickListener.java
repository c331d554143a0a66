package unnamed;

import android.view.View;

class UnionPayInstallCancelClickListener implements View.OnClickListener {
	final UiHelper helper;

	UnionPayInstallCancelClickListener(UiHelper uiHelper) {
		helper = uiHelper;
	}

	@Override
	public void onClick(View v) {
		if (ClientHolder.getInstance().getDkkjClient().exitDialog != null) {
			ClientHolder.getInstance().getDkkjClient().exitDialog.dismiss();
			ClientHolder.getInstance().getDkkjClient().exitDialog = null;
		}
	}
}
