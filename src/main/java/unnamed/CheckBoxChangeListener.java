/*
 * Writes every checked-state change of a CheckBoxView into its model as the string "true" or
 * "false".
 */
package unnamed;

import android.widget.CompoundButton;

class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CheckBoxView checkBox;

    CheckBoxChangeListener(CheckBoxView aCheckBox) {
        this.checkBox = aCheckBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       checkBox.model.setCheckedState(String.valueOf(isChecked));
    }
    
}
