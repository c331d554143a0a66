/*
 * Takes the hour and minute picked in a TimePickerDialog and stores them in the owning
 * DateTimeView. It adds the seconds of the current time, then has the view redraw its text.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/** 时间
 *
 */
class TimePickerHandler implements TimePickerDialog.OnTimeSetListener {

    final DateTimeView owner;

    TimePickerHandler(DateTimeView view) {
        this.owner = view;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.owner.hour = hourOfDay;
        this.owner.minute = minute;

        Calendar c = Calendar.getInstance();
        // The picker offers no seconds, so the current clock's seconds at the moment of setting
        // are stored instead.
        this.owner.second = c.get(Calendar.SECOND);

        // 更新时间
        this.owner.refreshText();
    }
}
