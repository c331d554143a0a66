package unnamed;

import android.view.ContextMenu;
import android.view.View;

/**
 * Identifies the item a context menu was opened for: its view, adapter position and row id.
 */
public class AdapterContextMenuInfo implements ContextMenu.ContextMenuInfo 
{
	public AdapterContextMenuInfo(View targetView, int position, long id) 
	{
		this.targetView = targetView;
        this.position = position;
        this.itemId = id;
	}

	/**
	 * The child view for which the context menu is being displayed.
	 */
	public View targetView;

	/**
	 * The position in the adapter for which the context menu is being
	 * displayed.
	 */
	public int position;

	/**
	 * The row id of the item for which the context menu is being displayed.
	 */
	public long itemId;
}
