/*
 * Takes the date picked in a DatePickerDialog, stores it in the owning DateTimeView and has the
 * view redraw its text.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** 日期
 *
 */
class DatePickerHandler implements DatePickerDialog.OnDateSetListener {

    final DateTimeView owner;

    DatePickerHandler(DateTimeView view) {
        this.owner = view;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.owner.year = year;
        // monthOfYear arrives zero-based (January is 0) and is stored unchanged.
        this.owner.month = monthOfYear;
        this.owner.day = dayOfMonth;
        // 更新日期
        this.owner.refreshText();
    }
}
