/*
 * Tracks the running animations of a PageAnimator. On start, it disables touch input through
 * TouchGate while any animations are listed and turns ModePanel off. On end, it removes the
 * finished animation from the owner's list and calls runDelayed.
 */
package unnamed;

import android.view.animation.Animation;

class ListAnimationListener implements Animation.AnimationListener
{
    final PageAnimator owner;
    ListAnimationListener(PageAnimator owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationEnd(Animation arg0)
    {
        try
        {
            // Removal is wrapped in a try so that a failure there still lets runDelayed run.
            this.owner.animations.remove(arg0);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        
        this.owner.runDelayed();
    }
    
    @Override
    public void onAnimationRepeat(Animation arg0)
    {
        
    }
    
    @Override
    public void onAnimationStart(Animation arg0)
    {
        if (this.owner.animations.size() > 0)
        {
            
            TouchGate.getInstance().disable();
        }
        ModePanel.enabled = false;
    }
}
