/*
 * Item-click listener bound to the consume-mode activity; onItemClick has an empty body, so taps
 * on list items do nothing here.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import project.openCard.activity.setConsumeModeAndPwd;

public class ConsumeModeItemClickListener implements AdapterView.OnItemClickListener {
	final setConsumeModeAndPwd activity;
	
	public ConsumeModeItemClickListener(setConsumeModeAndPwd activity){
		 this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
