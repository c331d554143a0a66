/*
 * A Dialog built with a given theme, carrying a DialogResult field that starts null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog
{

    public DialogResult contentView;

    public ThemedDialog(Context context, int theme)
    {
        super(context, theme);
        contentView = null;
    }
}
