package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanvelix.MapTag.SysTag.SAutoCompleteTextView;

/**
 * Shows the clear icon of an SAutoCompleteTextView while its field holds text and hides it when
 * the field is empty.
 */
public class AutoCompleteTextWatcher implements TextWatcher {
	final SAutoCompleteTextView owner;

	public AutoCompleteTextWatcher(SAutoCompleteTextView owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
