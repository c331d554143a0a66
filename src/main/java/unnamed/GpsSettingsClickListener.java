/*
 * Handles the confirm button of GpsPromptDialog by closing the dialog and opening the system
 * location settings from the helper's context, using request code 0.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsClickListener implements DialogInterface.OnClickListener
{
    final GpsPromptDialog dialog;

    GpsSettingsClickListener(GpsPromptDialog _dialog)
    {
        this.dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        arg0.cancel();

        // 跳转到系统定位设置界面
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) dialog.helper.context).startActivityForResult(intent, 0);

    }
}
