/*
 * Declares a broadcast receiver whose onReceive accepts each intent and does nothing with it.
 */
package com.lanvelix.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
