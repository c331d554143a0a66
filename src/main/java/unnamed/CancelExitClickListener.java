package unnamed;

import android.view.View;

import com.lanvelix.creditspace.DkkjClient;

/**
 * Listener for dismissing the client's exit dialog.
 */
public class CancelExitClickListener implements View.OnClickListener {
    final DkkjClient client;

    public CancelExitClickListener(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        if (client.exitDialog != null) {
            client.exitDialog.dismiss();
            // Clearing the field matters because the upgrade-dialog callbacks treat a null
            // exitDialog as "no exit dialog open".
            client.exitDialog = null;
        }
    }
}
