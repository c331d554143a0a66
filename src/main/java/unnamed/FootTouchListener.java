/*
 * Gives one footer button press feedback by swapping its background between the view's normal and
 * pressed bitmaps. A button that is not the selected one turns pressed on down and returns to
 * normal on up or cancel. The selected button keeps its pressed image throughout. The button index
 * and the selected index are both 0-based and fixed when the listener is built.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * foot按钮touch事件
 */
class FootTouchListener implements View.OnTouchListener {
    final FootButtonsView view;
    final int buttonIndex;
    final int selectedIndex;

    FootTouchListener(FootButtonsView view, int selectedIndex, int buttonIndex) {
        this.view = view;
        this.selectedIndex = selectedIndex;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: with selected 1, touching button 3 shows pressed3 on down and normal3 on
            // up.
            if (selectedIndex != buttonIndex) {// 当前页按钮不需要变色
                this.view.buttons[buttonIndex].setBackgroundDrawable(new BitmapDrawable(
                        this.view.pressedBitmaps[buttonIndex]));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedIndex != buttonIndex) {
                // 还原原先按钮的背景图片
                this.view.buttons[buttonIndex].setBackgroundDrawable(new BitmapDrawable(
                        this.view.normalBitmaps[buttonIndex]));

            } else {
                // Re-applies the pressed image on up so that the selected button always ends in
                // the pressed state.
                this.view.buttons[buttonIndex].setBackgroundDrawable(new BitmapDrawable(
                        this.view.pressedBitmaps[buttonIndex]));
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (selectedIndex != buttonIndex) {
                // 还原原先按钮的背景图片
                this.view.buttons[buttonIndex].setBackgroundDrawable(new BitmapDrawable(
                        this.view.normalBitmaps[buttonIndex]));
            }
        }
        // Returning false leaves the event unconsumed, so the button's own handling still runs,
        // including the click listener that dispatches the action.
        return false;
    }
}
