package unnamed;

import android.view.View;

import project.MyAction.activity.DKProductDetailsPage;

/**
 * Closes the alert dialog. Nulling the field makes a repeated click do nothing.
 */
public class ProductHotlineCancelListener implements View.OnClickListener {
    final DKProductDetailsPage page;

    public ProductHotlineCancelListener(DKProductDetailsPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.alertDialog != null) {
            page.alertDialog.dismiss();
            page.alertDialog = null;
        }
    }
}
