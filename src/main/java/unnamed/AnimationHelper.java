/*
 * Builds view animations for screen transitions: slides in and out in each direction, a bounce, a
 * rotation between two angles and an endless spin. The four horizontal slide getters build their
 * animation once and cache it in a field, so every caller shares one instance. getSlideFromTop
 * builds a new one on each call, and the create methods always return new objects. Both listener
 * fields are built with a reference to this helper; createSlideDownOut attaches slideDownListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

	Animation.AnimationListener dismissListener = new DismissAnimationListener(this);

	Animation.AnimationListener slideDownListener = new SlideDownAnimationListener(this);

	Animation slideFromTop;

	/**
	 * Moves from one parent height above to the resting place at constant speed and keeps the end
	 * position; no duration is set here.
	 */
	public Animation getSlideFromTop() {
		TranslateAnimation inFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,

		Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

		inFromTop.setFillAfter(true);
		inFromTop.setInterpolator(new LinearInterpolator());
		slideFromTop = inFromTop;
		return slideFromTop;
	}

	/**
	 * The four-float constructor takes absolute pixel deltas, not fractions. The result runs 450
	 * ms at constant speed, keeps its end position and reports to the given listener.
	 */
	public Animation createTranslate(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta, Animation.AnimationListener l) {

		TranslateAnimation translateAnimation = new TranslateAnimation(
				fromXDelta, toXDelta, fromYDelta, toYDelta);

		translateAnimation.setDuration(450);

		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setAnimationListener(l);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

	/**
	 * Moves down by the view's own height in 500 ms. Fill-after is not set, so once the animation
	 * ends the view is drawn at its original place again.
	 */
	public Animation createSlideDownAnimation(Animation.AnimationListener listener) {

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(listener);
		return animation;
	}
	
	
	
	/**
	 * For an ImageCellView, the start angle is first baked into the bitmap set as its background,
	 * and the animation then turns only by the difference. Example: start 90, to 180 rotates the
	 * bitmap 90 degrees and animates 0 to 90 degrees about the centre, 180 in all. Other views
	 * simply turn by to minus start from where they are drawn.
	 */
	public void rotateView(int start,int to,View v)
	{
		if(v instanceof ImageCellView)
		{
			ImageCellView icv=(ImageCellView)v;
			Bitmap bm=icv.getBitmap();
			Matrix m=new Matrix();
			m.setRotate(start, bm.getWidth()/2,bm.getHeight()/2);
			Bitmap b2=Bitmap.createBitmap(bm, 0, 0,bm.getWidth(),bm.getHeight(),m,true);
			icv.setBackgroundDrawable(new BitmapDrawable(b2));
		}
		RotateAnimation roratarion=new RotateAnimation(

				0f,
				to-start,Animation.RELATIVE_TO_SELF
				, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				roratarion.setFillAfter(true);
		roratarion.setFillBefore(false);
		roratarion.setInterpolator(new LinearInterpolator());
		roratarion.setDuration(450);
		v.startAnimation(roratarion);
}

	
    
    /**
     * Makes one full turn every 1500 ms and restarts forever, until the animation is cleared from
     * the view.
     */
    public void spin(View v)
    {
    	RotateAnimation rAnima=new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	rAnima.setFillAfter(true);
    	rAnima.setFillBefore(false);
    	rAnima.setInterpolator(new LinearInterpolator());
    	rAnima.setDuration(1500);
    	rAnima.setRepeatCount(Animation.INFINITE);
    	rAnima.setRepeatMode(Animation.RESTART);
    	    v.startAnimation(rAnima);
    }
	

	Animation slideInFromRight;

	/**
	 * Starts a full parent width to the right and accelerates into place over 500 ms; later calls
	 * return the same cached object.
	 */
	public Animation getSlideInFromRight() {
		if (slideInFromRight != null) {
			return slideInFromRight;
		}

		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		translate.setDuration(500);
		translate.setInterpolator(new AccelerateInterpolator());
		slideInFromRight = translate;
		return slideInFromRight;
	}

	/**
	 * Moves up by the view's own height in 500 ms, the mirror of createSlideDownAnimation.
	 */
	public Animation createSlideUpOutAnimation( Animation.AnimationListener listener) {

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(listener);
		return animation;
	}

	Animation slideOutToLeft;

	public Animation getSlideOutToLeft() {
		if (slideOutToLeft != null) {
			return slideOutToLeft;
		}
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		translate.setDuration(500);
		translate.setInterpolator(new AccelerateInterpolator());
		slideOutToLeft = translate;
		return slideOutToLeft;
	}

	Animation slideInFromLeft;

	public Animation getSlideInFromLeft() {
		if (slideInFromLeft != null) {
			return slideInFromLeft;
		}
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		translate.setDuration(500);
		translate.setInterpolator(new AccelerateInterpolator());
		slideInFromLeft = translate;
		return slideInFromLeft;
	}

	Animation slideOutToRight;

	public Animation getSlideOutToRight() {
		if (slideOutToRight != null) {
			return slideOutToRight;
		}
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		translate.setDuration(500);
		translate.setInterpolator(new AccelerateInterpolator());
		slideOutToRight = translate;
		return slideOutToRight;
	}

	/**
	 * Starts 80 percent of the view's height below its place and returns over 500 ms with the
	 * default interpolator.
	 */
	public Animation createBounce() {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		animation.setDuration(500);
		return animation;
	}

	/**
	 * Same motion as createSlideDownAnimation, but always reports to slideDownListener.
	 */
	public Animation createSlideDownOut() {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,

				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);

		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(slideDownListener);
		return animation;
	}

}
