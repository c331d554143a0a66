/*
 * Copies a row's check state into its data as the string "true" or "false" each time the toggle
 * changes.
 */
package unnamed;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ToggleItemRowView owner;

	ItemCheckListener(ToggleItemRowView rowView){
		owner = rowView;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.data.setClickable(String.valueOf(isChecked));
	}
}
