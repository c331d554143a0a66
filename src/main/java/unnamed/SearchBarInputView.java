package unnamed;

import android.content.Context;

/**
 * Input of a search bar (the "searchbar" tag): a text field styled like any other
 * (TextFieldInputView).
 */
public class SearchBarInputView extends TextFieldInputView {

	public SearchBarInputView(Context context, HdPanel model) {
		super(context, model);
	}

	/** Drops the field's listeners and background before the bar is released. */
	public void release() {
		setOnClickListener(null);
		setBackgroundDrawable(null);
	}
}
