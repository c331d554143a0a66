/*
 * Opens the owning DateTimeView's date and time dialog on click.
 */
package unnamed;

import android.view.View;

class DateTimeClickListener implements View.OnClickListener {
  final DateTimeView owner;

  DateTimeClickListener(DateTimeView owner) { this.owner = owner; }

  public void onClick(View view)
  {
    this.owner.showDialog();
  }
}
