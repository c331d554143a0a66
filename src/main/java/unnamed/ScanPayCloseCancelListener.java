package unnamed;

import android.view.View;

import project.twoDimensonalCodePay.activity.TDCPSetting;

public class ScanPayCloseCancelListener implements View.OnClickListener {
    final TDCPSetting page;

    public ScanPayCloseCancelListener(TDCPSetting owner){
        this.page = owner;
    }

	@Override
	public void onClick(View v) {
		if (page.dialog != null) {
			page.dialog.dismiss();
			// Cleared so a later click, or other code testing page.dialog, sees no dialog.
			page.dialog = null;
		}
	}

}
