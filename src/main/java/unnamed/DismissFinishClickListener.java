/*
 * Dismisses the given dialog and then finishes the apply screen, so one click both removes the
 * dialog and leaves the screen.
 */
package unnamed;

import android.view.View;

import com.pelrarel.modules.hce.CloudPaymentApply;

public class DismissFinishClickListener implements View.OnClickListener {
    final CloudPaymentApply apply;
    final ButtonDialog dialog;

    public DismissFinishClickListener(CloudPaymentApply apply, ButtonDialog dialog) {
        this.apply = apply;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.apply.finish();
    }
}
