/*
 * Opens the adapter's dialog for the CardItem tagged on the clicked view, using the position
 * stored inside that item.
 */
package unnamed;

import android.view.View;

class SignClickListener implements View.OnClickListener {
	final ConsumeModeCardAdapter adapter;

	SignClickListener(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		final CardItem selectedItem = (CardItem) v.getTag();
		adapter.showDialog(selectedItem.getPosition(), selectedItem);
	}
}
