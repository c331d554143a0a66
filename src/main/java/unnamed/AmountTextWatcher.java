/*
 * Watches the amount field of sqkt_first_view, and on each text change either recalculates
 * interest or clears the result and hides the tip layout.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import project.wyjq.view.sqkt_first_view;

public class AmountTextWatcher implements TextWatcher {
    final sqkt_first_view view;

    public AmountTextWatcher(sqkt_first_view view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Empty or non-numeric text throws here and lands in the catch, which clears the
            // result the same way an out-of-range amount does.
            float f = Float.parseFloat(s.toString());
            // The amount is accepted only when it is a multiple of 1000 within the view's
            // inclusive limits; with limits 1000 to 50000, 5000 recalculates and 5500 clears.
            if (f % 1000 == 0 && f >= view.minLimit && f <= view.maxLimit) {
                view.calculateInterest();
                return;
            } else {
                if (view.resultText.getText().length() > 0) {
                    view.resultText.setText("");
                }
                view.tipLayout.setVisibility(View.GONE);
                return;
            }
        } catch (Exception ex) {
            if (view.resultText.getText().length() > 0) {
                view.resultText.setText("");
            }
            view.tipLayout.setVisibility(View.GONE);
            return;
        }
    }
}
