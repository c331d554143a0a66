package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide listener of PopupLayout: hides the overlay once the slide-out has ended.
 */
class PopupAnimationListener implements Animation.AnimationListener {
	final PopupLayout owner;

	PopupAnimationListener(PopupLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == owner.slideOut) {
			owner.overlay.setVisibility(View.GONE);
		}
	}
}
