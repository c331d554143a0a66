package unnamed;

import android.view.animation.Animation;

/**
 * Listener createSlideDownOut starts with. The helper holds no view, so there is nothing to do
 * when the slide ends; callers such as ScriptMenu.hide replace it with their own.
 */
class SlideDownAnimationListener implements Animation.AnimationListener {
	final AnimationHelper helper;

	SlideDownAnimationListener(AnimationHelper helper) {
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
