/*
 * Logs each touch action on a drop-list row and returns false, so normal click and pressed-state
 * handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DropListItemTouchListener implements View.OnTouchListener
{
	final DropListAdapter adapter;
	DropListItemTouchListener(DropListAdapter adapter)	
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		AppLog.logInfo("test", "onTouch"+event.getAction());
		return false;
	}

}
