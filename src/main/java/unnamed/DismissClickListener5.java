package unnamed;

import android.view.View;

class DismissClickListener5 implements View.OnClickListener {
	final CardListAdapter2 adapter;

	DismissClickListener5(final CardListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		// Dismissing triggers DialogDismissListener4, which clears the showing flag.
		adapter.dialog.dismiss();
	}
}
