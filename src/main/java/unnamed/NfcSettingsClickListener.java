/*
 * Cancels the NFC prompt dialog and opens the system NFC settings screen. Request code 0 lets the
 * index screen recognise the return in its activity result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pelrarel.modules.hce.CloudPaymentIndex;

public class NfcSettingsClickListener implements View.OnClickListener {
    final CloudPaymentIndex activity;

    public NfcSettingsClickListener(CloudPaymentIndex activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.nfcDialog.cancel();
        Intent intent = new Intent("android.settings.NFC_SETTINGS");
        this.activity.startActivityForResult(intent, 0);
    }
}
