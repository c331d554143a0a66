/*
 * Clicking the attached view empties the text field that SAutoCompleteTextView.getAutoCompleteText
 * returns for the wrapped view.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.SysTag.SAutoCompleteTextView;

public class ClearTextClickListener implements View.OnClickListener {
  public ClearTextClickListener(SAutoCompleteTextView v) {
    this.textView = v;
  }

  final SAutoCompleteTextView textView;

  public void onClick(View v) {
    SAutoCompleteTextView.getAutoCompleteText(this.textView).setText("");
  }
}
