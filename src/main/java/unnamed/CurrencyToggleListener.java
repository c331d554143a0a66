/*
 * Toggles the owner's three amount labels between the plain and the _frn values of the card's
 * total, final payment and current balance, and swaps the toggle button's image to match. The
 * owner's currencyMode holds the state: 1 shows plain values and the next click switches to _frn,
 * while 2 shows _frn and the next click switches back.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;

class CurrencyToggleListener implements View.OnClickListener {
	final OtherBankBillInfoView owner;
	final DkkjLabel totalAmountLabel;
	final DkkjLabel finalPaymentsLabel;
	final DkkjLabel currentBalanceLabel;

	CurrencyToggleListener(OtherBankBillInfoView owner, DkkjLabel label, DkkjLabel label1, DkkjLabel label2) {
		this.owner = owner;
		totalAmountLabel = label;
		finalPaymentsLabel = label1;
		currentBalanceLabel = label2;
	}

	@Override
	public void onClick(View view) {
		try {
			// Only modes 1 and 2 act, and any other mode makes a click do nothing. The mode reads
			// 0 while the labels are rewritten, so if an exception stops a branch midway, the mode
			// stays 0 and later clicks are ignored.
			if (owner.currencyMode == 1&&owner.currencyMode!=0) {
				// 从人民币切换到外币
				owner.currencyMode = 0;
				owner.value = UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties,"card_total_amount_frn", "");
				// An empty or absent value leaves that label's previous text in place, so one
				// label can keep showing the other currency. owner.value ends up holding the last
				// key read.
				if (!StringUtils.isEmpty(owner.value)&&totalAmountLabel!=null) {
					totalAmountLabel.setText(owner.value);
				}
				owner.value = UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties,"card_final_payments_frn", "");
				if (!StringUtils.isEmpty(owner.value)&&finalPaymentsLabel!=null) {
					finalPaymentsLabel.setText(owner.value);
				}
				owner.value = UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties, "card_current_balance_frn", "");
				if (!StringUtils.isEmpty(owner.value)&&currentBalanceLabel!=null) {
					currentBalanceLabel.setText(owner.value);
				}
				owner.currencyButton.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(owner.context, "res://dkkj3.0/resolution/btn-frn.png"));
				owner.currencyMode = 2;
			}
			else if(owner.currencyMode ==2)
			{
				// 从外币切换到人民币
				owner.currencyMode = 0;
				owner.value = UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties, "card_total_amount", "");
				if (!StringUtils.isEmpty(owner.value)&&totalAmountLabel!=null) {
					totalAmountLabel.setText(owner.value);
				}
				owner.value = UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties, "card_final_payments", "");
				if (!StringUtils.isEmpty(owner.value)&&finalPaymentsLabel!=null) {
					finalPaymentsLabel.setText(owner.value);
				}
				owner.value = UiHelper.getInstance().getStringOrDefault(owner.cardInfo.properties, "card_current_balance", "");
				if (!StringUtils.isEmpty(owner.value)&&currentBalanceLabel!=null) {
					currentBalanceLabel.setText(owner.value);
				}
				owner.currencyButton.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(owner.context, "res://dkkj3.0/resolution/btn-rmb.png"));
				owner.currencyMode = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
