/*
 * Refreshes the client's main view when it still exists; the null check skips the work once
 * CleanupTask has nulled mainView.
 */
package unnamed;

import com.lanvelix.creditspace.DkkjClient;

/**
 * Runner for pending callbacks.
 */
public class PendingCallbackRunner implements ExecutableStep {
    final DkkjClient client;

    public PendingCallbackRunner(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.mainView != null) {
            client.mainView.refresh();
        }
    }
}
