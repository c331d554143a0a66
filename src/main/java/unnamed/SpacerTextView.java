/*
 * An empty text view that fills its parent's width at a fixed height of 15 pixels.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class SpacerTextView extends TextView {


  public SpacerTextView(Context ctx) {
    super(ctx);
    this.setText("");
    this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 15));
  }


}
