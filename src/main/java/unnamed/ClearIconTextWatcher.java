/*
 * Keeps an EditTextField's right-hand clear icon in step with its focus and text, and holds the
 * text and the owner's values list within maxLength. Only onTextChanged does any work, and any
 * exception it raises is printed and swallowed. While the field has focus, non-empty text shows
 * owner.clearIcon and empty text removes all compound drawables. Without focus, every compound
 * drawable is removed.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

class ClearIconTextWatcher implements TextWatcher {

	/**
	 * The field this watcher serves; its drawables, text, caret and values list are all read and
	 * rewritten here.
	 */
	final EditTextField owner;
	
	ClearIconTextWatcher(EditTextField editText) {
		owner = editText;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			if (owner.isFocused()) {
				if (s.length() > 0) {
					// Compound drawables come in left, top, right, bottom order, so index 2 is the
					// right slot; the icon is set only while that slot is empty.
					if (
						owner.clearIcon != null 
							&& owner.getCompoundDrawables()[2] == null
						) {
						owner.setCompoundDrawablesWithIntrinsicBounds(null, null, owner.clearIcon, null);
					}
				}
				else if (s.length() == 0 
						&& owner.getCompoundDrawables()[2] != null) {
					owner.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
			else {
				// Index 0 is the left slot; setting all four to null clears the left and right
				// drawables together.
				if (
					owner.getCompoundDrawables()[2] != null 
					|| owner.getCompoundDrawables()[0] != null
				) {
					owner.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
			if (owner.maxLength > 0) {
				if (s.length() > owner.maxLength) {
					// setText runs this watcher again with the shortened text, which then passes
					// the length check; e.g. maxLength 4 and "abcde" gives "abcd" with the caret
					// at 4.
					owner.setText(s.toString().substring(0, owner.maxLength));
					Editable e = owner.getText();
					if (e != null && e instanceof Spannable) {
						Selection.setSelection((Spannable)e, owner.maxLength);
					}
				}
				// Removes entries from the end until at most maxLength remain; size 6 with
				// maxLength 4 removes index 5, then index 4.
				if (owner.values.size() > owner.maxLength) {
					for (int i=owner.values.size()-1; i>owner.maxLength-1; i--) {
						owner.values.remove(i);
					}
				}
			}
			// Puts the caret at the end of the changed text.
			if (s instanceof Spannable) {
				Selection.setSelection((Spannable)s, s.length());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
