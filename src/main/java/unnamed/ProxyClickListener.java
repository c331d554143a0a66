package unnamed;

import android.view.View;

import project.MyAction.activity.DKPaymentPage;

/**
 * Set on the drop-down arrow beside the card selector: a click opens the selector's list, just as a
 * tap on the selector itself.
 */
public class ProxyClickListener implements View.OnClickListener {
    final DKPaymentPage page;

    public ProxyClickListener(DKPaymentPage page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        DKPaymentPage.getCardSelector(page).performClick();
    }
}
