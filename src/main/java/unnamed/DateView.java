/*
 * Shows a year-month-day value as text in an edit-box styled layout and edits it through a
 * year-month wheel picker inside a ConfirmDialog. initDate reads today's date and steps it back
 * one month. It passes the result to the picker as start year and last month and also uses it as
 * the first selection. A click opens showPicker, and ConfirmDateListener writes the picked year
 * and month back and calls refreshText, which fills in the model's value format.
 */
package unnamed;

import android.view.Gravity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateView extends LinearLayout {

  /**
   * After initDate the current fields hold today's date moved back one month, with month in 1-12;
   * the selected fields hold the value shown.
   */
  int currentYear;
  int currentMonth;
  int selectedYear;
  int selectedMonth;
  TextView label;

  private boolean loaded = false;
  int currentDay;
  int selectedDay;

  public DateView(Context context, DateTextTag model) {
    super(context);
    this.currentYear = 2014;
    this.currentMonth = 1;

    this.clickListener = new DateClickListener(this);
    this.context = context;
    this.model = model;
    setLayoutParams(new LinearLayout.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
    setOrientation(LinearLayout.VERTICAL);
    label = new TextView(context);
    label.setMinWidth(100);
    label.setLayoutParams(new LinearLayout.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
    label.setGravity(Gravity.CENTER);

    label.setTextSize(14F);
    setBackgroundResource(android.R.drawable.editbox_background);
    setMinimumHeight(50);
    setGravity(Gravity.CENTER);
    addView(label);
    applyStyle();
  }

  DateTextTag model;
  Context context;
  View.OnClickListener clickListener;

  private static String padTwo(int val)
  {
    return val >= 10 ? String.valueOf(val) : "0" + String.valueOf(val);
  }

  final void refreshText() {
    // Tokens are replaced by regex: yyyy by the year, lowercase mm by the zero-padded month and dd
    // by the unpadded day. For example, "yyyy-mm-dd" with month 3 and day 5 ends in "-03-5".
    String text = this.model.getValueFormat().replaceAll("yyyy", "" + this.selectedYear).replaceAll("mm", padTwo(this.selectedMonth)).replaceAll("dd", "" + this.selectedDay);
    this.label.setText(text);
  }

  public void applyStyle()
  {
    StyleAttributes ta = this.model.getStyleAttributes();
    String align = ta.getTextAlign();

    if (align.equals("right")) {
      setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    } else if (align.equals("center")) {
      setGravity(Gravity.CENTER);
    } else {
      setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    this.label.setTextSize(ta.getIntAttr("font-size", 14));
    this.label.setTextColor(ta.getColorOr("font-color", -16777216));

    if (ta.getFontStyle() != 0)
      this.label.setTypeface(null, ta.getFontStyle());
  }

  /**
   * Must run before the first click: it attaches the click listener and sets the current and
   * selected date.
   */
  public void initDate()
  {
    if (this.model.getScriptLabel() != null) {
      this.label.setText(this.model.getScriptLabel());
    }

    setOnClickListener(this.clickListener);
    SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");

    SimpleDateFormat dateformat = new SimpleDateFormat("MM");

    SimpleDateFormat dayformat = new SimpleDateFormat("dd");

    String year = yearformat.format(new Date());
    String month = dateformat.format(new Date());
    String day = dayformat.format(new Date());
    // Any parse exception is swallowed, leaving the fields with their earlier values.
    try
    {
      this.currentYear = Integer.parseInt(year);

      this.currentMonth = Integer.parseInt(month);

      this.currentDay = Integer.parseInt(day);

      // Month 1 wraps to 12 and any other month drops by one, e.g. 3 becomes 2.
      if (this.currentMonth == 1)
        this.currentMonth = 12;
      else {
        this.currentMonth -= 1;
      }

      // The picker keeps the current year as its start; a January selection is December of the
      // year before.
      this.selectedYear = this.currentMonth == 12 ? this.currentYear - 1 : this.currentYear;

      this.selectedMonth = this.currentMonth;

      this.selectedDay = this.currentDay;
    } catch (Exception e) {
    }
  }

  ConfirmDialog dialog = null;
  YearMonthWheelPicker datePicker;
  public void showPicker()
  {
    LayoutInflater factory = LayoutInflater.from(ClientHolder.getInstance().getCurrentListener().getActivity());

    View pickerview = factory.inflate(R.layout.date_picker_layout, null);

    this.datePicker = new YearMonthWheelPicker(pickerview);
    this.datePicker.textOffset = ScreenConfig.screenHeight;
    this.datePicker.setStartYear(this.currentYear);
    this.datePicker.setLastMonth(this.currentMonth);
    // The picker gets the month one lower than the stored 1-12 value, while the confirm listener
    // copies the picker's getMonth result back unchanged.
    this.datePicker.setDate(this.selectedYear, this.selectedMonth - 1, this.selectedDay);

    View.OnClickListener cancelDialogListener = new CancelDateListener(this);
    View.OnClickListener confirmDateListener = new ConfirmDateListener(this);
    // Kept in a field so ConfirmDateListener can cancel this dialog after a confirm.
    this.dialog = new ConfirmDialog(ClientHolder.getInstance().getCurrentListener().getActivity(), "时间选择", pickerview, 2, confirmDateListener, cancelDialogListener, null);
    this.dialog.show();
  }

  public String getDisplayText()
  {
    return this.label.getText().toString();
  }
}
