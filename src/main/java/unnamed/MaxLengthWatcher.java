package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Cuts the text of an InputTextView back to its model's maxlength. A missing, non-numeric or
 * non-positive maxlength sets no limit.
 */
class MaxLengthWatcher implements TextWatcher {
	final InputTextView view;

	MaxLengthWatcher(InputTextView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int max = 0;
		try {
			max = Integer.parseInt(view.model.getMaxLength());
		} catch (Exception e) {
		}
		if (max > 0 && s.length() > max) {
			s.delete(max, s.length());
		}
	}
}
