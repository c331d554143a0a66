/*
 * Process-wide singleton that tracks one dialog. Creating a new dialog first dismisses the tracked
 * dialog if it is showing, and dismisses the popup if one is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.PopupWindow;

public class DialogManager {
    private static DialogManager instance = new DialogManager();
    Dialog dialog;
    PopupWindow popup;

    public static DialogManager getInstance() {
        return instance;
    }

    public Dialog createDialog() {
        // Only a dialog that is showing is dismissed; an earlier dialog that is already hidden is
        // simply replaced.
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        dismissPopup();
        this.dialog = new AlertDialog.Builder(ClientHolder.getInstance().getListener().getContext()).create();
        return this.dialog;
    }

    public void dismissPopup() {
        if(this.popup != null) {
            this.popup.dismiss();
        }
    }

}
