package unnamed;

import android.view.View;

/**
 * Hides the menu, but only if a dialog was ever created.
 */
class ScriptMenuCancelClickListener implements View.OnClickListener {
    final ScriptMenu menu;

    ScriptMenuCancelClickListener(ScriptMenu scriptMenu) {
        this.menu = scriptMenu;
    }

    @Override
    public void onClick(View v) {
        if(this.menu.dialog != null) {
            this.menu.hide();
        }
    }
}
