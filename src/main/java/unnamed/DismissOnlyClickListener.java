/*
 * Only dismisses the given dialog on click; the apply screen is held as a field but stays open.
 */
package unnamed;

import android.view.View;

import com.pelrarel.modules.hce.CloudPaymentApply;

public class DismissOnlyClickListener implements View.OnClickListener {
    final CloudPaymentApply apply;
    final ButtonDialog dialog;

    public DismissOnlyClickListener(CloudPaymentApply apply, ButtonDialog dialog) {
        this.apply = apply;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
