/*
 * Touch listener for a marquee item: it forwards the event to the item itself, then colours the
 * item's first child label darker red while pressed or moving, and plain red on up, cancel or
 * outside.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

class MarqueeTouchListener implements View.OnTouchListener {
    final FlowerMarqueeView marqueeView;

    MarqueeTouchListener(FlowerMarqueeView marqueeview)
    {
        marqueeView = marqueeview;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // Assumes the touched view is a DkkjLinearDiv whose first child is a DkkjLabel, which is
        // how FlowerMarqueeView.refresh builds each item.
        DkkjLabel label = (DkkjLabel)((DkkjLinearDiv)view).getChildAt(0);
        boolean handled = view.onTouchEvent(event);
        switch (event.getAction()) 
        {
        default:
            return handled;

        // The raw codes are MotionEvent actions: 0 down, 1 up, 2 move, 3 cancel, 4 outside.
        case 3:
        case 4:
        case 1:
        	label.setTextColor(0xFFFF0000);
            break;

        case 0:
        case 2:
        	label.setTextColor(0xFFB80000);
            break;
        }
        return handled;
    }
}
