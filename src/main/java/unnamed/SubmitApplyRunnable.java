/*
 * Shows an initialisation-success toast, then reads the card type from the card-name view's tag
 * and the card number and CVV from their inputs. It passes all three to applyCard.
 */
package unnamed;

import android.content.Context;

import com.pelrarel.modules.hce.CloudPaymentApply;

public class SubmitApplyRunnable implements Runnable {
    final CloudPaymentApply activity;

    public SubmitApplyRunnable(CloudPaymentApply activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.getInstance().showToast((Context) this.activity, "初始化成功");

        // This tag is the value that ApplyOptionClickListener copied from the chosen option
        // button.
        String dataType = (String) this.activity.cardNameView.getTag();
        String cardNumber = this.activity.cardNumberInput.getNormolText().toString();
        String cvv = this.activity.cvvInput.getNormolText().toString();

        this.activity.applyCard(dataType, cardNumber, cvv);
    }
}
