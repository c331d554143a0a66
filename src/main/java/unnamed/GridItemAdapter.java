/*
 * Serves a grid widget's child views to a GridView. The count and each position come straight from
 * the model's children, and the same child view is returned on every request, so convertView is
 * never reused.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class GridItemAdapter extends BaseAdapter {
	
	final ItemGridView grid;
	private Context context;
	
	public GridItemAdapter(ItemGridView grid, Context context) {
		this.grid = grid;
		this.context = context;
	}

	@Override
	public int getCount() {
		return grid.model.getChildren().size();
	}

	@Override
	public Object getItem(int position) {
		return grid.model.getChildren().get(position).getView();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		return grid.model.getChildren().get(position).getView();
	}
}
