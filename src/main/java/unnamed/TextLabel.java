/*
 * TextView subclass that adds nothing beyond a constructor taking only a context.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class TextLabel extends TextView 
{

	public TextLabel(Context context) {
		super(context);
	}
}
