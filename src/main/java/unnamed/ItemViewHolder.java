/*
 * Holds a row's label and delete icon so AutoCompleteAdapter.getView can reuse them from a
 * recycled view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final AutoCompleteAdapter adapter;
    ImageView icon;
    TextView label;

    ItemViewHolder(AutoCompleteAdapter autoCompleteAdapter) {
        this.adapter = autoCompleteAdapter;
    }
}
