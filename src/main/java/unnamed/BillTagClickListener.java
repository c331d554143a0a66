package unnamed;

import android.view.View;

/**
 * Month tab of BillPageView: selects the tab whose index is the view's tag.
 */
class BillTagClickListener implements View.OnClickListener {
	final BillPageView owner;

	BillTagClickListener(BillPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Each tab's tag must be its Integer index.
		owner.selectTag(((Integer) view.getTag()).intValue());
	}
}
