/*
 * Dispatches broadcast actions to the client. "finish" sets the static sessionFlag and finishes
 * the client, and "jump" hands the intent to processJump. "destroy" runs a pending jump only while
 * jumpPending is set, and "startfromguide" runs the first-entry check.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelix.creditspace.DkkjClient;

/**
 * Broadcast receiver for handling client commands.
 */
public class CommandReceiver extends BroadcastReceiver {
    final DkkjClient client;

    public CommandReceiver(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish".equals(intent.getAction())) {
            // Setting sessionFlag is what makes CleanupTask also release the sound, keyboard and
            // map singletons.
            DkkjClient.sessionFlag = true;
            client.finish();
            AppLog.logError("DkkjClient接受广播finish",
                    "DkkjClient接受广播finish############");
        }

        if ("startfromssj".equals(intent.getAction())) {
            ;
        }

        if ("jump".equals(intent.getAction())) {
            client.processJump(intent);
        }

        if ("destroy".equals(intent.getAction()) && client.jumpPending) {
            DkkjClient.handleJump(client);
        }

        if ("startfromguide".equals(intent.getAction())) {
            DkkjClient.checkFirstEnterFor(client);
        }
    }
}
