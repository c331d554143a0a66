package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the login form's error rows as soon as any of its inputs changes.
 */
class InputChangeWatcher implements TextWatcher {
	final LoginFormView loginForm;

	InputChangeWatcher(LoginFormView loginForm) {
		this.loginForm = loginForm;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		loginForm.hideErrors();
	}
}
