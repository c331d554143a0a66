package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code field watcher of SmsVerifyDialog: typing hides the error row shown for a bad or empty code.
 */
class InputWatcher implements TextWatcher {
	final SmsVerifyDialog dialog;

	InputWatcher(SmsVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.hideError();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
