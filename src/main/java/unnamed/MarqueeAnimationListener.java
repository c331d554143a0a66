/*
 * Chains marquee slides: when a slide animation ends, it calls showNext, which starts the next
 * slide. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

class MarqueeAnimationListener implements Animation.AnimationListener {
	final MarqueeView marquee;

	MarqueeAnimationListener(MarqueeView marquee) {
		this.marquee = marquee;
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		marquee.showNext();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
