/*
 * Adapts the owning list to a ListView. The row count comes from the model's items, and each row
 * is either a prebuilt view or that item's own view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ItemListAdapter extends BaseAdapter {

	private long lastId;
	ItemListView list;

	public int getCount() {
		return list.model.getItems().size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		this.lastId = position;
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// When an adapter template is selected, list.views must hold one view per model item so
		// positions match getCount.
		if (list.model.getSelectedAdapter() != null) {
			return list.views.elementAt(position);
		}
		return (ToggleItemRowView) list.model.getItems().elementAt(position).getView();
	}

	public boolean isEnabled(int position) {
		return true;
	}

}
