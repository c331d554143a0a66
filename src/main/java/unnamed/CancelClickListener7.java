package unnamed;

import android.content.DialogInterface;

class CancelClickListener7 implements DialogInterface.OnClickListener {
    final GpsPromptDialog dialog;

    CancelClickListener7(GpsPromptDialog _dialog) {
        this.dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
