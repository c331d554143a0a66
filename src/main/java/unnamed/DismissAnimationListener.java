package unnamed;

import android.view.animation.Animation;

/**
 * AnimationHelper's default dismiss listener. The helper holds no view, so there is nothing to
 * do when the animation ends; callers that must act on the end set their own listener.
 */
class DismissAnimationListener implements Animation.AnimationListener {
	final AnimationHelper helper;

	DismissAnimationListener(AnimationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
