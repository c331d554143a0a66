/*
 * On a click of the marquee container, enters the item on show, which must be a LinearContainer.
 * Before any item is shown, a click does nothing.
 */
package unnamed;

import android.view.View;

class MarqueeClickListener implements View.OnClickListener {
	final MarqueeView marquee;

	MarqueeClickListener(MarqueeView marquee) {
		this.marquee = marquee;
	}


	@Override
	public void onClick(View v) {
		if (marquee.selectedIndex >= 0) {
			LinearContainer c = (LinearContainer)marquee.model.getChild(marquee.selectedIndex);
			c.onEnter();
		}
	}
}
