/*
 * Passes each touch's action and x to SliderLayout.handleTouchAction. It returns false, so the
 * layout's own onTouchEvent also receives the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class SliderTouchListener implements View.OnTouchListener
{
    final SliderLayout slider;
    
    SliderTouchListener(SliderLayout sl)
    {
        this.slider = sl;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent evt)
    {
        this.slider.handleTouchAction(evt.getAction(), evt.getX());
        return false;
    }

}
