/*
 * A TextView that stores its Context and a SliderItemElement option in private fields, with no
 * behaviour beyond that of TextView.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class StyledTextView extends TextView
{
    private Context context;
    private SliderItemElement model;

    public StyledTextView(Context context, SliderItemElement option)
    {
        super(context);
        this.context = context;
        this.model = option;
    }

}
