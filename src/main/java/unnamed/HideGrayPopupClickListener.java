package unnamed;

import android.view.View;

/** 页面黑色遮挡点击事件
 *
 */
class HideGrayPopupClickListener implements View.OnClickListener {

    final GrayPopup owner;

    HideGrayPopupClickListener(GrayPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        // Hides through the script action rather than through owner, which is not read.
        ActionDispatcher.dispatchSilently("document.hidegraypopup()");
    }
}
