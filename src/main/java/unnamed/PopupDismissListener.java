/*
 * Clears GrayPopup's window and showing state when its PopupWindow is dismissed, and releases the
 * popup when pendingClear asks for it.
 */
package unnamed;

import android.widget.PopupWindow;

/** popup弹出层监听事件
 *
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final GrayPopup owner;

    PopupDismissListener(GrayPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
        owner.showing = false;
        // popupWindow is already null here, so reset skips its own dismiss step.
        if (owner.pendingClear) {
            owner.reset();
        }
    }
}
