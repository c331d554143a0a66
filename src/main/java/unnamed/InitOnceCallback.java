/*
 * Runs the flower controller's init once per needInitFlower cycle. Then, if finishing is still
 * false, it marks it true, starts the client's background work, and starts the info service or,
 * when none is registered, the map app.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.DkkjClient;

/**
 * Callback for one-time initialization.
 */
public class InitOnceCallback implements ExecutableStep {
    final DkkjClient client;

    public InitOnceCallback(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // CleanupTask sets needInitFlower back to true, which reopens this guard.
        if (client.flowerController == null || !client.needInitFlower) {
            return;
        }

        client.needInitFlower = false;
        client.flowerController.init();

        if (!client.finishing) {
            client.finishing = true;
            client.runInBackground();

            if (ServiceHolder.getInstance().getInfoService() != null) {
                ServiceHolder.getInstance().getInfoService().start();
            } else {
                SMapApiApp.instance.start();
            }
        }
    }
}
