/*
 * Closes the apply screen when the bound view is clicked, by calling finish on it.
 */
package unnamed;

import android.view.View;

import com.pelrarel.modules.hce.CloudPaymentApply;

public class CloseClickListener implements View.OnClickListener {
    final CloudPaymentApply activity;

    public CloseClickListener(CloudPaymentApply activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
