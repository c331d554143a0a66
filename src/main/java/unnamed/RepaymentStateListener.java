/*
 * When the page's dialog is open, a click dismisses it and clears the reference, so a repeated
 * click does nothing; it then posts state "01" to the setQRCodePayState action.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

import project.twoDimensonalCodePay.activity.TDCPSetting;

public class RepaymentStateListener  implements View.OnClickListener {
    final TDCPSetting page;


    public RepaymentStateListener(TDCPSetting page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.dialog != null) {
            page.dialog.dismiss();
            page.dialog = null;
            HashMap<String,String> i = new HashMap<String,String>();
            i.put("state","01");
            page.sendRequest("repayment_asy_setQRCodePayState.action", i);
        }
    }
}
