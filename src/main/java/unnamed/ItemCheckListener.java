package unnamed;

import android.widget.CompoundButton;

/**
 * Stores the check state on the row's data as the string "true" or "false".
 */
class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ItemRowView2 owner;

	ItemCheckListener(ItemRowView2 rowView){
		owner = rowView;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.data.setClickable(String.valueOf(isChecked));
	}
}
