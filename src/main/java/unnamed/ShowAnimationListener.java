/*
 * Dialog show listener that starts the menu's slide-in animation on the panel once the dialog is
 * showing, so the movement is seen from its start.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.animation.TranslateAnimation;

class ShowAnimationListener implements DialogInterface.OnShowListener {
    final TranslateAnimation animation;
    final ScriptMenu menu;

    ShowAnimationListener(ScriptMenu scriptMenu, TranslateAnimation myDialogShowAction) {
        this.menu = scriptMenu;
        this.animation = myDialogShowAction;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.menu.panel.startAnimation(this.animation);
    }

}
