/*
 * Handles a tap in the full-screen list that SelectSpinner opens. It saves the tapped position as
 * the widget's selected value and dispatches the widget's list action on the current page when a
 * list name is set. It then selects that position on the spinner and closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectSpinner spinner;
	final FullScreenDialog dialog;
	
	SpinnerItemClickListener(SelectSpinner spinner, FullScreenDialog dialog)
	{
		this.spinner = spinner;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// The position is stored as text before the checks below, which parse it back and compare
		// it with the tapped position.
		spinner.item.setSelectedValue(String.valueOf(position));
		if(!StringUtils.isEmpty(spinner.item.getSelectedValue()) && Integer.parseInt(spinner.item.getSelectedValue())>=0 
				&& position == Integer.parseInt(spinner.item.getSelectedValue())
				&& spinner.item.getListName() != null && spinner.item.getListName().length() > 0)
		{
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), spinner.item.getListName(), "", (byte) 1);
			spinner.setSelection(position);
			dialog.dismiss();
		}
		else
		{
			if(spinner.getVisibility()==View.GONE)
			{
				if (!StringUtils.isEmpty(spinner.item.getListName()))
				{
					ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), spinner.item.getListName(), "", (byte) 1);
				}
			}
			else
			{
				if (!StringUtils.isEmpty(spinner.item.getListName()))
				{
					ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), spinner.item.getListName(), "", (byte) 1);
				}				
			}
			spinner.setSelection(position);
			dialog.dismiss();
		}
	}
}
