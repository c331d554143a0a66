package unnamed;

import android.view.View;

class DismissClickListener6 implements View.OnClickListener {
	final UiHelper helper;

	DismissClickListener6(UiHelper uiHelper) {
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
