/*
 * Shows a short toast, with the client as its context, saying the messaging app is missing or
 * unsupported; ensureRegistered posts it.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelix.creditspace.Client;

final class WeChatNotInstalledTask implements ExecutableStep
{
    final Client client;

    WeChatNotInstalledTask(Client client)
    {
        this.client = client;
    }

    @Override
    public void run() {
         Toast.makeText(client, "未安装微信或微信版本不支持", Toast.LENGTH_SHORT).show();
    }
}
