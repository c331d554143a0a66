/*
 * Animation end listener that swaps the marquee's visible item: it removes the item at the current
 * index, advances to the next one, plays a bounce on it and adds it to the marquee. It then writes
 * the session-storage value that matches the new index and gives the new item focus.
 */
package unnamed;

import android.view.animation.Animation;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

class FlipAnimationListener implements Animation.AnimationListener {

	final FlowerMarqueeView marqueeView;
    
    FlipAnimationListener(FlowerMarqueeView marquee)
    {
        marqueeView = marquee;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The outgoing view is read before nextView advances currentIndex; reversing the order
        // would remove the wrong view.
        DkkjLinearDiv outgoing = marqueeView.marqueeViews.get(marqueeView.currentIndex);
        marqueeView.removeView(outgoing);
        DkkjLinearDiv incoming = marqueeView.nextView();
        incoming.startAnimation(marqueeView.animFactory.createBounce());
        marqueeView.addView(incoming);
        
        // The index check keeps storageValues lookups in range if the two lists ever differ in
        // length.
        if(marqueeView.storageValues != null && marqueeView.storageValues.size() > 0 && marqueeView.currentIndex < marqueeView.storageValues.size())
        {
            SessionStorage.putValue(marqueeView.storageKey, marqueeView.storageValues.get(marqueeView.currentIndex));
        }
        incoming.requestFocus();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
