/*
 * Opens the owning DateView's year-month picker dialog on click.
 */
package unnamed;

import android.view.View;

class DateClickListener implements View.OnClickListener {

  final DateView owner;

  DateClickListener(DateView owner) { this.owner = owner; }

  public void onClick(View view)
  {
    this.owner.showPicker();
  }
}
