package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class PhonePickerCancelListener implements OnClickListener {
    final CallClickListener owner;
    PhonePickerCancelListener(CallClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the number picker.
        dialog.dismiss();
    }
}
