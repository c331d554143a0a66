/*
 * Opens a FlipperDialog over the stored context for the items list, but only when that list is
 * non-null and non-empty; otherwise show does nothing.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ListDialogLauncher {
    Context context;
    ArrayList<String> items = new ArrayList<String>();

    public ListDialogLauncher(Context context) {
        this.context = context;
    }


    public ArrayList<String> getItems() {
        return null;
    }

    public void show() {
        if (items != null && items.size() > 0) {
            FlipperDialog dialog = new FlipperDialog(this, context,
                    items);
            dialog.show();
        }
    }
}
