/*
 * Listens to the menu's slide-out animation and cancels the menu dialog once it ends, so the panel
 * finishes moving before the window closes.
 */
package unnamed;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final ScriptMenu menu;

    HideAnimationListener(ScriptMenu scriptMenu) {
        this.menu = scriptMenu;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.menu.dialog.cancel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
