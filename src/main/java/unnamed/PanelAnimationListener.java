/*
 * Hides the panel's content once its collapse animation finishes; the panel's click listener
 * attaches it to that animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {

	final CollapsiblePanel panel;

	PanelAnimationListener(CollapsiblePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A ScaleAnimation's end state doesn't persist by default, so without GONE here the
		// content would snap back to full height.
		if (animation == this.panel.collapseAnimation) {
			this.panel.content.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
