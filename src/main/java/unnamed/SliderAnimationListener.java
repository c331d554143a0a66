/*
 * Completes a SliderLayout thumb animation. It moves the thumb by thumbOffset for real, clears the
 * animation and records the settled left edge. It then hides or resizes the indicator before
 * turning touch handling back on.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class SliderAnimationListener implements Animation.AnimationListener
{
    final SliderLayout slider;
    
    SliderAnimationListener(SliderLayout sl)
    {
        this.slider = sl;
    }
    
    @Override
    public void onAnimationEnd(Animation anim)
    {
        // A translate animation only moves the drawing. offsetLeftAndRight shifts the actual
        // layout position, so the thumb stays in place after clearAnimation.
        this.slider.thumb.offsetLeftAndRight((int)this.slider.thumbOffset);
        this.slider.thumb.clearAnimation();
        this.slider.settledLeft = this.slider.thumb.getLeft();
        // A left edge below 1 means the thumb rests at the start, so no indicator bar is shown.
        if (this.slider.thumb.getLeft() < 1)
        {
            this.slider.indicator.clearAnimation();
            this.slider.indicator.setVisibility(View.GONE);
        }
        else
        {

            this.slider.indicator.clearAnimation();
            // The indicator's width becomes selectedIndex, which is the snapped pixel x, and its
            // height becomes the thumb height.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(this.slider.selectedIndex, this.slider.thumbHeight));
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            this.slider.indicator.setLayoutParams(lp);
            
        }
        // settled lets onLayout reapply the offset on later layouts; enabled reopens the touch
        // handling that was closed on release.
        this.slider.settled = true;
        this.slider.enabled = true;
    }

    @Override
    public void onAnimationRepeat(Animation anim)
    {
    }

    @Override
    public void onAnimationStart(Animation anim)
    {
    }
}
