/*
 * Handles a click on one option button in a choice dialog: it closes the dialog, then copies the
 * button's label and tag onto the apply screen's card-name view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.pelrarel.modules.hce.CloudPaymentApply;

public class ApplyOptionClickListener implements View.OnClickListener {
    final CloudPaymentApply apply;
    final ViewDialog option;
    final Button button;

    public ApplyOptionClickListener(CloudPaymentApply apply, ViewDialog option, Button button) {
        this.apply = apply;
        this.option = option;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        this.option.dismiss();
        this.apply.cardNameView.setText(this.button.getText().toString());
        // The tag is kept with the label because SubmitApplyRunnable later reads it back as the
        // data type for the card request.
        this.apply.cardNameView.setTag((String) this.button.getTag());
    }
}
