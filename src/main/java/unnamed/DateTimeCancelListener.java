package unnamed;

import android.app.AlertDialog;
import android.view.View;

class DateTimeCancelListener implements View.OnClickListener {
  final DateTimeView owner;
  final AlertDialog dialog;

  DateTimeCancelListener(DateTimeView owner, AlertDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  /**
   * Closes the dialog and leaves the stored date and time unchanged.
   */
  public void onClick(View v) {
    this.dialog.cancel();
  }
}
