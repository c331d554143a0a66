/*
 * Dismisses the option dialog and leaves the apply screen untouched, unlike
 * ApplyOptionClickListener, which also copies the chosen option.
 */
package unnamed;

import android.view.View;

import com.pelrarel.modules.hce.CloudPaymentApply;

public class OptionDismissClickListener implements View.OnClickListener {
    final CloudPaymentApply apply;
    final ViewDialog option;
    public OptionDismissClickListener(CloudPaymentApply apply, ViewDialog option) {
        this.apply = apply;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        this.option.dismiss();
    }
}
