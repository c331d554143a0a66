/*
 * Builds the slide and fade animations used for page transitions and queues them. Each create
 * method builds a new animation, stores it in the matching field and attaches the one shared
 * listener. The vertical slides move by the view's own height, and the horizontal ones move by the
 * parent's width. runDelayed posts an AnimationRunnable for this animator 200 ms later. reset
 * starts the cache clean thread and then wakes it.
 */
package unnamed;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.Vector;

public class PageAnimator {
	Animation slideInRight;
	Animation slideOutUp;
	Animation slideInLeft;
	Animation slideOutRight;
	Animation slideInTop;
	Animation slideInBottom;
	Animation slideOutTop;
	Animation slideOutBottom;
	Animation fadeAnimation;

	Animation.AnimationListener listener = new ListAnimationListener(this);
	Vector<Animation> animations = new Vector<Animation>();

	public void addAnimation(Animation anim) {
		animations.add(anim);
	}

	public synchronized boolean isEmpty() {
		// A null vector also counts as empty.
		return animations == null || animations.isEmpty();
	}

	public Animation createSlideInBottom() {
		// Starts one own height below (Y delta 1) and ends at rest, over 500 ms.
		slideInBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideInBottom.setDuration(500);
		slideInBottom.setInterpolator(new LinearInterpolator());
		slideInBottom.setAnimationListener(listener);
		return slideInBottom;
	}

	public Animation createSlideInTop() {
		// Starts one own height above (Y delta -1) and ends in place, over 400 ms instead of the
		// bottom variant's 500.
		slideInTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideInTop.setDuration(400);
		slideInTop.setInterpolator(new LinearInterpolator());
		slideInTop.setAnimationListener(listener);
		return slideInTop;
	}

	public Animation createSlideOutBottom() {
		slideOutBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		slideOutBottom.setDuration(500);
		slideOutBottom.setInterpolator(new LinearInterpolator());
		slideOutBottom.setAnimationListener(listener);
		return slideOutBottom;
	}

	public Animation createSlideOutTop() {
		// No interpolator is set here, unlike the other slides, so the Animation default applies.
		slideOutTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		slideOutTop.setDuration(400);
		slideOutTop.setAnimationListener(listener);
		return slideOutTop;
	}

	public Animation createFadeAnimation() {
		// Alpha runs from 1 to 1, so opacity stays full for the 500 ms while the shared listener
		// still gets start and end callbacks.
		fadeAnimation = new AlphaAnimation(1, 1);
		// * create an animation over a period of time
		fadeAnimation.setDuration(500);
		fadeAnimation.setInterpolator(new LinearInterpolator());
		fadeAnimation.setAnimationListener(listener);
		return fadeAnimation;
	}

	public Animation createSlideInRight() {
		// X goes from one parent width to the right down to zero, so the view enters from the
		// right edge.
		slideInRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideInRight.setDuration(400);
		slideInRight.setInterpolator(new LinearInterpolator());
		slideInRight.setAnimationListener(listener);
		return slideInRight;
	}

	public Animation createSlideOutUp() {
		// Only X changes, from 0 to -1 parent width, so the view leaves to the left.
		slideOutUp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, -1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideOutUp.setDuration(400);
		slideOutUp.setInterpolator(new LinearInterpolator());
		slideOutUp.setAnimationListener(listener);
		return slideOutUp;
	}

	public Animation createSlideInLeft() {
		slideInLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
				-1, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideInLeft.setDuration(400);
		slideInLeft.setAnimationListener(listener);
		slideInLeft.setInterpolator(new LinearInterpolator());
		return slideInLeft;
	}

	public Animation createSlideOutRight() {
		slideOutRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		slideOutRight.setDuration(400);
		slideOutRight.setAnimationListener(listener);
		slideOutRight.setInterpolator(new LinearInterpolator());
		return slideOutRight;
	}

	public void runDelayed() {
		AnimationRunnable runnable = new AnimationRunnable(this);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(runnable, 200);
	}

	public void reset() {
		CacheCleanThreadManager.getInstance().startThread();
		CacheCleanThreadManager.getInstance().wakeThread();
	}
}
