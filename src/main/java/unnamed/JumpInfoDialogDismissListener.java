package unnamed;

import android.view.View;

import com.lanvelix.creditspace.DkkjClient;

/**
 * Listener for dismissing a confirmation dialog.
 */
public class JumpInfoDialogDismissListener implements View.OnClickListener {
    final DkkjClient client;
    final ConfirmDialog dialog;

    public JumpInfoDialogDismissListener(DkkjClient client, ConfirmDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog. The client reference is stored but never read by this listener.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
