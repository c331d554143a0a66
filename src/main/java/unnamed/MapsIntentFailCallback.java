/*
 * A step posted by launchMapsIntent when the maps activity cannot start; it shows a short toast,
 * using the Client as the Context.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelix.creditspace.Client;

class MapsIntentFailCallback implements ExecutableStep
{
    final GoogleMapsLauncher launcher;
    final Client client;

    MapsIntentFailCallback(GoogleMapsLauncher _launcher, Client _client)
    {
        launcher = _launcher;
        client = _client;
    }

    @Override
    public void execute()
    {
        Toast.makeText(client, "\u65e0\u6cd5\u5bfc\u5165\u5bfc\u822a\u5e94\u7528", Toast.LENGTH_SHORT).show();
    }
}
