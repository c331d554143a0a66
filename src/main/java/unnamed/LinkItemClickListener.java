package unnamed;

import android.view.View;

/**
 * Forwards a click to handleClick, which restores the icon and runs the url or target action.
 */
class LinkItemClickListener implements View.OnClickListener 
{
	final ItemView item;
	
	LinkItemClickListener(ItemView item)
	{
		this.item = item;
	}
	
	@Override
	public void onClick(View view)
	{
		item.handleClick();
	}
}
