/*
 * Shows a date and/or time as text in an edit-box styled layout and lets the user change it
 * through a popup dialog. initDefaults loads the current clock values and attaches the click
 * listener that opens showDialog. The dialog's confirm listener writes the picked values into the
 * year-to-second fields and calls refreshText, which formats them by the model's value format. The
 * constructor sets that format to "date", so date-only text is shown unless the format is changed
 * later.
 */
package unnamed;

import android.view.Gravity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimeView extends LinearLayout {

  private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerHandler(this);

  private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerHandler(this);

  /**
   * Calendar-style fields; month is zero-based (0 is January), and all stay 0 until initDefaults
   * or a confirm sets them.
   */
  int year;
  int month;
  int day;
  int hour;
  int minute;
  int second;

  TextView label;

  public DateTimeView(Context context, EditTag model) {
    super(context);
    this.model = model;
    model.setValueFormat("date");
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

  EditTag model;
  View.OnClickListener clickListener = new DateTimeClickListener(this);

  /**
   * Left-pads one-digit values with a zero, e.g. 7 gives "07" and 12 stays "12".
   */
  private static String padTwo(int val) {
    return val >= 10 ? String.valueOf(val) : "0" + String.valueOf(val);
  }

  /**
   * Builds a yyyy-MM-dd string and an HH:mm:ss string, then picks by format: "date" gives the
   * first, "time" the second, and "datetime" or any other format both with a space between. Month
   * 0 with day 5 gives a date part ending "-01-05".
   */
  final void refreshText() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.year).append("-");
    sb.append(padTwo(this.month + 1)).append("-");
    sb.append(padTwo(this.day));

    StringBuilder sb2 = new StringBuilder();
    sb2.append(padTwo(this.hour)).append(":");
    sb2.append(padTwo(this.minute)).append(":");
    sb2.append(padTwo(this.second));

    String text = "";
    if (this.model.getValueFormat().equals("date")) {
      text = text + sb.toString();
    } else if (this.model.getValueFormat().equals("time")) {
      text = text + sb2.toString();
    } else if (this.model.getValueFormat().equals("datetime")) {
      text = text + sb.toString() + " ";
      text = text + sb2.toString();
    } else {
      text = text + sb.toString() + " ";
      text = text + sb2.toString();
    }

    this.label.setText(text);
  }

  /**
   * Text-align right or center sets that gravity on the container; any other value aligns left,
   * vertically centred. Font style is applied only when non-zero, so 0 keeps the default typeface.
   */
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
   * Must run before the view can be clicked: it attaches the click listener and fills the fields
   * from the clock. The label keeps the script label until a confirm replaces it.
   */
  public void initDefaults()
  {
    if (this.model.getScriptLabel() != null) {
      this.label.setText(this.model.getScriptLabel());
    }

    setOnClickListener(this.clickListener);

    // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE
    // and SECOND.
    Calendar c = Calendar.getInstance();
    this.year = c.get(1);
    this.month = c.get(2);
    this.day = c.get(5);
    this.hour = c.get(11);
    this.minute = c.get(12);
    this.second = c.get(13);
  }

  /**
   * Builds a new DatePicker and TimePicker on every call. They are not preset from the stored
   * fields, so they open on their own defaults.
   */
  public void showDialog() {
    DatePicker date = new DatePicker(getContext());

    TimePicker time = new TimePicker(getContext());

    // The dialog is shown before its content exists; setContentView at the end replaces its
    // content with the popup built below.
    final AlertDialog dialog = new AlertDialog.Builder(ClientHolder.getInstance().getCurrentListener().getActivity()).create();
    dialog.setTitle("事件日期");

    dialog.show();
    LinearLayout ll_popup = new LinearLayout(ClientHolder.getInstance().getCurrentListener().getActivity());
    ll_popup.setLayoutParams(LayoutParamsConstants.matchWrapParams);
    ll_popup.setOrientation(LinearLayout.VERTICAL);
    LinearLayout dp_popup = new LinearLayout(getContext());
    dp_popup.setOrientation(LinearLayout.VERTICAL);
    dp_popup.setBackgroundResource(R.drawable.border3);

    // "date" shows only the date picker and "time" only the time picker; "datetime", any other
    // format and null show both.
    if (this.model.getValueFormat() != null) {
      if (this.model.getValueFormat().equals("date")) {
        dp_popup.addView(date);
      } else if (this.model.getValueFormat().equals("time")) {
        dp_popup.addView(time);
      } else if (this.model.getValueFormat().equals("datetime")) {
        dp_popup.addView(date);
        dp_popup.addView(time);
      } else {
        dp_popup.addView(date);
        dp_popup.addView(time);
      }
    } else {
      dp_popup.addView(date);
      dp_popup.addView(time);
    }

    RelativeLayout rl_buttons = new RelativeLayout(getContext());
    rl_buttons.setBackgroundResource(R.drawable.dailog_btn);
    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    Button bt_confirm = new Button(getContext());
    bt_confirm.setBackgroundResource(R.drawable.date_confirm_btn);
    bt_confirm.setOnTouchListener(new PressImageTouchListener(AssetBitmapLoader.loadRawBitmap(R.drawable.date_confirm_btn2), AssetBitmapLoader.loadRawBitmap(R.drawable.date_confirm_btn)));

    // Confirm and cancel both get the dialog so they can close it; confirm also gets the pickers
    // to read from.
    bt_confirm.setOnClickListener(new DateTimeConfirmListener(this, date, time, dialog));

    Button bt_cancel = new Button(getContext());
    bt_cancel.setBackgroundResource(R.drawable.date_cancel_btn);
    bt_cancel.setOnTouchListener(new PressImageTouchListener(AssetBitmapLoader.loadRawBitmap(R.drawable.date_cancel_btn2), AssetBitmapLoader.loadRawBitmap(R.drawable.date_cancel_btn)));

    bt_cancel.setOnClickListener(new DateTimeCancelListener(this, dialog));

    rl_buttons.addView(bt_confirm, params2);
    rl_buttons.addView(bt_cancel, params3);
    // The buttons row goes above the pickers, and a divider image is added last, below them.
    ll_popup.addView(rl_buttons);
    ll_popup.addView(dp_popup);

    ImageView iv = new ImageView(getContext());
    iv.setLayoutParams(LayoutParamsConstants.matchWrapParams);
    iv.setBackgroundResource(R.drawable.per_split3);
    ll_popup.addView(iv, LayoutParamsConstants.matchWrapParams);

    dialog.setContentView(ll_popup);
  }

  /**
   * Returns the label's current text, which is the script label until refreshText has run.
   */
  public String getDisplayText() {
    return this.label.getText().toString();
  }
}
