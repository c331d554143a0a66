/*
 * Advances the guide on a left fling. A leftward move of at least one eighth of the screen width
 * increments the guide's page counter, and when the counter reaches the page count the guide
 * finishes. Right flings and short ones do nothing, and false is always returned so the fling is
 * not consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvelix.creditspace.DkkjGuide;

/**
 * Gesture listener detecting horizontal fling swipes.
 */
public class GuideFlingListener extends GestureDetector.SimpleOnGestureListener {
    final DkkjGuide guide;

    private GuideFlingListener(DkkjGuide guide) {
        this.guide = guide;
    }

    // The extra parameter is unused.
    public GuideFlingListener(DkkjGuide guide, GuideNextClickListener unused) {
        this(guide);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        float diffX = e2.getX() - e1.getX();
        float absDiff = Math.abs(diffX);

        if (diffX < 0) { // swipe left
            // Example: with screenWidth 1080 the threshold is 135 pixels, so a 100-pixel left
            // fling is ignored.
            if (absDiff < guide.screenWidth / 8) return false;
            int counter = DkkjGuide.incrementCounter(guide);
            if (counter == guide.pages.size()) {
                guide.finishGuide();
            }
        }

        return false;
    }
}
