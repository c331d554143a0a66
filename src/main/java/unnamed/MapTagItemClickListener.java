/*
 * Handles taps on tag rows. For a real tag it stores the name, latitude and longitude in
 * SessionStorage and then dispatches the page action senddatatomapview().
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class MapTagItemClickListener implements AdapterView.OnItemClickListener{
	final MapTagListView owner;
	
	MapTagItemClickListener (MapTagListView mtl) {
		owner = mtl;
	}
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		//run the action for onItemClick
		if(!owner.tags.get(position).equalsIgnoreCase("nullstring")){
		// Only real tags reach here; a tap on a placeholder row does nothing. SessionStorage gets
		// its context, and all three values are stored before the action is dispatched.
		String[] div = (owner.tags.get(position)).split(":");
		SessionStorage.appContext = owner.context;
		SessionStorage.putValue("passlistboxdataname", div[0].replace("地图-", ""));
		SessionStorage.putValue("passlistboxdatalat", div[1]);
		SessionStorage.putValue("passlistboxdatalon", div[2]);
		ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), "senddatatomapview()", "", (byte) 1);
	}
	}
}
