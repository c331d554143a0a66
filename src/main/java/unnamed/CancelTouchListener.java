/*
 * Touch listener for the script menu's cancel button that sets its text color on press, release
 * and cancel.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class CancelTouchListener implements View.OnTouchListener {
    final ScriptMenu menu;

    CancelTouchListener(ScriptMenu scriptMenu) {
        this.menu = scriptMenu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Actions 0, 1 and 3 are the MotionEvent down, up and cancel codes, and each branch sets
        // the same color.
        switch (event.getAction()) {
            case 0:
                this.menu.cancelButton.setTextColor(Color.WHITE);
                break;
            case 1:
                this.menu.cancelButton.setTextColor(Color.WHITE);
                break;
            case 3:
                this.menu.cancelButton.setTextColor(Color.WHITE);
                break;
        }
        // Returning false leaves the event unconsumed, so the button's click listener still
        // receives the tap.
        return false;
    }
}
