/*
 * On every touch of the auto-complete field, copies the adapter's current selection into the
 * view's value and then resets the inner text to its own string. It returns false so the touch
 * still reaches the widget's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.MapTag.SysTag.SAutoCompleteTextView;

public class AutoCompleteTouchListener implements View.OnTouchListener
{
    final SAutoCompleteTextView view;

    public AutoCompleteTouchListener(SAutoCompleteTextView autoComplete)
    {
        this.view = autoComplete;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Any exception from reading or storing the selection is ignored, so the text reset below
        // still runs.
        try
        {
            SAutoCompleteTextView.setTextValue(this.view, SAutoCompleteTextView.getListener(this.view).getSelected());
        }
        catch (Exception e)
        {

        }

        SAutoCompleteTextView.getAutoCompleteText(this.view).setText(SAutoCompleteTextView.getAutoCompleteText(this.view)
                .getText().toString());
        return false;
    }
}
