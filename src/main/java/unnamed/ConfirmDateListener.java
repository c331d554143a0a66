/*
 * Confirms a DateView's year-month picker: copies the picker's year and month into the owner and
 * refreshes its label. It fires the model's value-key action on the current page when that key is
 * non-empty, then closes the dialog.
 */
package unnamed;

import android.view.View;

class ConfirmDateListener implements View.OnClickListener
{
  final DateView owner;

  ConfirmDateListener(DateView owner)
  {
    this.owner = owner;
  }

  public void onClick(View view) {
    this.owner.selectedYear = this.owner.datePicker.getYear();

    this.owner.selectedMonth = this.owner.datePicker.getMonth();
    // Only year and month are copied; selectedDay keeps its earlier value.
    this.owner.refreshText();

    if ((this.owner.model.getValueKey() != null) && (this.owner.model.getValueKey().length() > 0)) {
      ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), this.owner.model.getValueKey(), "", (byte)1);
    }

    if (this.owner.dialog != null)
      this.owner.dialog.cancel();
  }
}
