/*
 * Touch listener for dropdown rows that only logs the action code; returning false leaves the
 * touch to the row's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener 
{
	final SpinnerListAdapter adapter;
	
	ItemTouchListener(SpinnerListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		
		AppLog.logInfo("test","onTouch"+ event.getAction());
		return false;
	}
}
