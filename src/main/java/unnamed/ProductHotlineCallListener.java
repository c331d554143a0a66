package unnamed;

import android.view.View;

import project.MyAction.activity.DKProductDetailsPage;

/**
 * Closes the alert dialog and dials the number passed as url.
 */
public class ProductHotlineCallListener implements View.OnClickListener {
    final DKProductDetailsPage page;
    final String url;

    public ProductHotlineCallListener(DKProductDetailsPage page, String url) {
        super();
        this.page = page;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (page.alertDialog != null) {
            page.alertDialog.dismiss();
            page.alertDialog = null;
            // Dialing happens only if the dialog was still open, so repeated clicks dial at most
            // once.
            PhoneUtil.dialPhone(DKProductDetailsPage.getHostContext(page), url);
        }
    }
}
