/*
 * Listener for the slide animation in FlowerMapView.slideOut. When the slide ends, it switches the
 * layout to its scaled sector geometry, flags the regions for rebuilding on the next draw, and
 * hides the header.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener {
    final FlowerMapView layout;

    SlideOutListener(FlowerMapView layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.scaled = true;
        layout.needsRedraw = true;
        layout.headerView.setVisibility(View.INVISIBLE);
    }
}
