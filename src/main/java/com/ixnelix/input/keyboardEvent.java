package com.ixnelix.input;

/**
 * Implemented by an activity that wants to know when KeyboardUtil shows or hides the custom
 * keyboard. KeyboardUtil checks `activity instanceof keyboardEvent` and passes the bound field.
 */
public interface keyboardEvent {

	void keyboardWillShow(KeyboardEditTextBase edview);

	void keyboardWillHide(KeyboardEditTextBase edview);
}
