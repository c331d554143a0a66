/*
 * A RadioGroup bound to a RadioGroupElement model. The constructor stores the model and installs a
 * RadioGroupListener that reports checked changes back to that model. It then sets the group's
 * gravity and background colour from the model's style.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RadioGroup;

public class AlignedRadioGroup extends RadioGroup
{
    /**
     * Read and set by RadioGroupListener, which skips the first checked change while this is
     * false.
     */
    boolean initialized = false;
    RadioGroupElement model;
    public AlignedRadioGroup(Context context, RadioGroupElement m)
    {
        super(context);
        this.model = m;
        this.setOnCheckedChangeListener(new RadioGroupListener(this, m));
        this.applyAlignment();
    }

    public void applyAlignment()
    {
        StyleAttributes style = this.model.getStyleAttributes();
        String align = style.getTextAlign();
        // Only "right" and "center" are matched, and case must match exactly; any other value
        // falls to left alignment. getTextAlign must not return null, because equals is called on
        // its result.
        if (align.equals("right"))
        {
            this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        else if (align.equals("center"))
        {
            this.setGravity(Gravity.CENTER);
        }
        else this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        this.setBackgroundColor(style.getColorOr("background-color", Color.TRANSPARENT));

    }
}
