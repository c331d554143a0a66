/*
 * Copies the date and time picked in the dialog into the owning DateTimeView, refreshes its label
 * and closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

class DateTimeConfirmListener implements View.OnClickListener {
  final DateTimeView owner;
  final DatePicker datePicker;
  final TimePicker timePicker;
  final AlertDialog dialog;

  DateTimeConfirmListener(DateTimeView owner, DatePicker datePicker, TimePicker timePicker, AlertDialog dialog)
  {
    this.owner = owner;
    this.datePicker = datePicker;
    this.timePicker = timePicker;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.owner.year = this.datePicker.getYear();
    // Month stays zero-based as DatePicker returns it; refreshText adds one when formatting.
    this.owner.month = this.datePicker.getMonth();
    this.owner.day = this.datePicker.getDayOfMonth();
    this.owner.hour = this.timePicker.getCurrentHour();
    this.owner.minute = this.timePicker.getCurrentMinute();
    Calendar c = Calendar.getInstance();
    // TimePicker has no seconds, so the second comes from the clock at the moment of confirming
    // (Calendar field 13 is SECOND).
    this.owner.second = c.get(13);
    this.owner.refreshText();
    this.dialog.cancel();
  }
}
