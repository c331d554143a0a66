/*
 * One marquee tick, run while the static running flag is set: with more than one item it starts
 * the slide-up-out animation on the current item, whose end listener swaps in the next item, and
 * posts the marquee again after intervalMs, so ticks chain. With one item or none, it removes
 * pending posts and the chain ends.
 */
package unnamed;

import android.view.animation.Animation;

class MarqueeTicker implements ExecutableStep {
    final FlowerMarqueeView marqueeView;

    MarqueeTicker(FlowerMarqueeView marqueeview)
    {
        marqueeView = marqueeview;
    }

    @Override
    public void run()
    {
    	if ( FlowerMarqueeView.running)
		{
			try
			{
				if (marqueeView.marqueeViews != null && marqueeView.marqueeViews.size() > 1)
				{
					Animation slideOut = marqueeView.animFactory.createSlideUpOutAnimation(marqueeView.animListener);
					marqueeView.marqueeViews.get(marqueeView.currentIndex).startAnimation(slideOut);
					
					if (marqueeView.handler != null)
					{
						// Removing before posting leaves at most one pending post of the marquee,
						// even if ticks overlap.
						marqueeView.handler.removeCallbacks(marqueeView);
						marqueeView.handler.postDelayed(marqueeView, marqueeView.intervalMs);
					}					
				}
				else
				{
					if (marqueeView.handler != null)
					{
						marqueeView.handler.removeCallbacks(marqueeView);
					}					
				}
			}
			catch (Exception e) { e.printStackTrace(); }
		}
	}
}
