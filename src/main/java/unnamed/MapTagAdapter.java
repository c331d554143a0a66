/*
 * Turns the list view's tag strings into rows. Real tags become MapTagItemView rows showing the
 * name with latitude and longitude, and "nullstring" placeholders become empty rows. A new row is
 * built on every call, and convertView is not reused.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MapTagAdapter extends BaseAdapter{
	public MapTagAdapter(MapTagListView mapTagListView, Context context) {
		super();
		this.owner = mapTagListView;
		this.context = context;
	}
	final MapTagListView owner;
	Context context;
	@Override
	public int getCount() {
		return owner.tags.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A real tag needs at least three colon-separated parts (name, latitude, longitude), or
		// div[2] throws. The map prefix is removed from the name before display.
		MapTagItemView vi=null;
		if(position<owner.tags.size())
		{
			vi = new MapTagItemView(owner,context);
			if(!owner.tags.get(position).equalsIgnoreCase("nullstring")){
		     String[] div = owner.tags.get(position).split(":");
		     div[0] = div[0].replace("地图-", "");
		     vi.bind(div[0],"纬度："+div[1]+"，经度："+div[2]);}
			else 
				vi.addEmptyRow();}
		return vi;		
	}

	
}
