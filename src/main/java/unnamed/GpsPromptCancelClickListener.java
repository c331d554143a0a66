package unnamed;

import android.content.DialogInterface;

class GpsPromptCancelClickListener implements DialogInterface.OnClickListener {
    final GpsPromptDialog dialog;

    GpsPromptCancelClickListener(GpsPromptDialog _dialog) {
        this.dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
