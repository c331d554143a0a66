/*
 * Handler on the main looper that attaches a fresh slide-down animation to the menu panel for any
 * message, whatever the message holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MenuHandler extends Handler {
    final ScriptMenu menu;

    MenuHandler(ScriptMenu scriptMenu, Looper mainLooper) {
        super(mainLooper);
        this.menu = scriptMenu;
    }

    @Override
    public void handleMessage(Message msg) {
        this.menu.panel.setAnimation(new AnimationHelper().createSlideDownOut());
    }

}
