/*
 * Shows a toast with the client as context. The duration goes straight to Toast, so it should be
 * one of Toast's length constants.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelix.creditspace.Client;

final class ShowToastTask implements ExecutableStep {
    final Client client;
    final int duration;
    final String message;

    ShowToastTask(Client client, String message, int duration) {
        this.client = client;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void execute() {
        Toast.makeText(this.client, this.message, this.duration).show();
    }

}
