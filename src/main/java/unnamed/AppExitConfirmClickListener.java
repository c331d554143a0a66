package unnamed;

import android.view.View;

import com.lanvelix.creditspace.DkkjClient;

/**
 * Listener for exit confirmation button click.
 */
public class AppExitConfirmClickListener implements View.OnClickListener {
    final DkkjClient client;

    public AppExitConfirmClickListener(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        if (client.exitDialog != null) {
            client.exitDialog.dismiss();
            client.exitDialog = null;
        }
        // Set before finish() so CleanupTask also tears down the sound, keyboard and map globals.
        DkkjClient.sessionFlag = true;
        client.finish();
    }
}
