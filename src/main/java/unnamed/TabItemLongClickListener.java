/*
 * Starts a drag of its FlowerTabItem on long press. If the item has a background and no drag is
 * running, it plays the press animation, calls vibrate(100) and captures the drag image. It
 * returns true in every case.
 */
package unnamed;

import android.view.View;

class TabItemLongClickListener implements View.OnLongClickListener {

	final FlowerTabItem owner;

	TabItemLongClickListener(FlowerTabItem owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		if (owner.getBackground() != null) {
			owner.getParent().requestDisallowInterceptTouchEvent(true);
			if (!owner.dragging) {
				owner.dragging = true;
				owner.playPressAnimation();
				SoundEffectManager.vibrate(100);
				owner.captureDragImage();
			}
		}
		return true;
	}
}
