package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Dispatches the widget's list action on a selection change unless a one-time skip is pending.
 */
class SpinnerActionSelectionListener implements AdapterView.OnItemSelectedListener 
{
	final SelectSpinner spinner;
	
	SpinnerActionSelectionListener(SelectSpinner spinner)
	{
		this.spinner = spinner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view,int position, long id) 
	{
		// A failed dispatch is only logged, and the flag is still reset below.
		try
		{
			if (!spinner.ignoreSelection)
			{
				spinner.ignoreSelection = true;
	            return; 
	        }
			
			if (spinner.item.getListName() != null && spinner.item.getListName().length() > 0)
			{
				ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), spinner.item.getListName(), "", (byte) 1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		spinner.ignoreSelection = true;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> adapter)
	{
		if (!spinner.ignoreSelection)
		{ 
			spinner.ignoreSelection = true;
            return; 
        }
		
		// The nothing-selected path dispatches only while a position other than -1 is still
		// selected.
		if (spinner.item.getListName() != null && spinner.item.getListName().length() > 0 && spinner.getSelectedItemPosition() != -1)
		{
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), spinner.item.getListName(), "", (byte) 1);
		}
		spinner.ignoreSelection = true;
	}
}
