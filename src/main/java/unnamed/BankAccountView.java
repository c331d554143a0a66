package unnamed;

import android.content.Context;

/**
 * Input of a search bar (the "searchbar" tag): a text field styled like any other
 * (ContactAutoCompleteView).
 */
public class BankAccountView extends ContactAutoCompleteView {

	public BankAccountView(Context context, HdPanel model) {
		super(context, model);
	}

	/** Drops the field's listeners and background before the bar is released. */
	public void release() {
		setOnClickListener(null);
		setBackgroundDrawable(null);
	}
}
