package unnamed;

import android.view.View;

/**
 * Forwards a click to handleClick, which restores the icon and runs the url or target action.
 */
class ItemClickListener2 implements View.OnClickListener 
{
	final ItemView item;
	
	ItemClickListener2(ItemView item)
	{
		this.item = item;
	}
	
	@Override
	public void onClick(View view)
	{
		item.handleClick();
	}
}
