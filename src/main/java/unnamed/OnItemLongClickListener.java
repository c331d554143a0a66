package unnamed;

import android.view.View;

import com.lanvelix.MapTag.SysTag.ProTag.CoverFlow;

/**
 * Interface definition for a callback to be invoked when an item in this
 * AdapterView has been clicked and held.
 */
public interface OnItemLongClickListener
{
    /**
     * Callback method to be invoked when an item in this view has been
     * clicked and held.
     *
     * @param parent The CoverFlow where the click happened
     * @param view The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id The row id of the item that was clicked
     *
     * @return true if the callback consumed the long click, false otherwise
     */
    boolean onItemLongClick(CoverFlow parent, View view, int position, long id);
}
