package unnamed;

import android.view.View;

import project.MyAction.activity.DKPaymentPage;

/**
 * Forwards any click to the submit button, so its own listener runs just as on a real tap.
 */
public class ProxyClickListener implements View.OnClickListener {
    final DKPaymentPage page;

    public ProxyClickListener(DKPaymentPage page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        DKPaymentPage.getSubmitButton(page).performClick();
    }
}
