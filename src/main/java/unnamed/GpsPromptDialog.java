/*
 * A step run through Client.execute that shows an alert with a confirm button and a neutral cancel
 * button. Confirm goes to GpsSettingsClickListener and cancel to GpsPromptCancelClickListener.
 * Both reach the LocationHelper through this object's helper field.
 */
package unnamed;

import android.app.AlertDialog;

class GpsPromptDialog implements ExecutableStep {
    final LocationHelper helper;

    GpsPromptDialog(LocationHelper value) {
        helper = value;
    }

    @Override
    public void execute() {
        // The dialog is built on the helper's context.
        final AlertDialog.Builder builder = new AlertDialog.Builder(helper.context);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u65e0\u6cd5\u83b7\u53d6\u5b9a\u4f4d\u4fe1\u606f\uff0c\u8bf7\u5f00\u542fgps\u5b9a\u4f4d\u529f\u80fd\uff01");
        builder.setPositiveButton("\u786e\u5b9a", new GpsSettingsClickListener(this));
        builder.setNeutralButton("\u53d6\u6d88", new GpsPromptCancelClickListener(this));
        builder.show();
    }
}
