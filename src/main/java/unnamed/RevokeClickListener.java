/*
 * Handles the confirm click of the unbind dialog: it dismisses and drops the dialog, shows a
 * loading indicator and asks the shared controller to revoke the card by its id.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.pelrarel.modules.hce.CloudPaymentMyCardDetail;

public class RevokeClickListener implements View.OnClickListener {
    final CloudPaymentMyCardDetail detail;

    public RevokeClickListener(CloudPaymentMyCardDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.unbindDialog.dismiss();
        detail.unbindDialog = null;
        Log.v(CloudPaymentMyCardDetail.getLogTag(), "revokeButton: was clicked.");
        try {
            detail.showLoading(detail, PaymentConstants.MSG_NETWORK_REQUESTING, false);
            CpApplicationController.getInstance().revokeCloudCard(detail.cardId);
        } catch (Exception e) {
            e.printStackTrace();
            detail.refreshCard(detail.card);
            DialogHelper.getInstance().showAlert(detail, null, "注销失败", null, null);
        }
    }
}
