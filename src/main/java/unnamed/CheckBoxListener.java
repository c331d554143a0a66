/*
 * Forwards each checked change of a radio item's button to its page's focus manager, passing 1,
 * the item's model and the new state. Any exception is printed and logged instead of being thrown.
 */
package unnamed;

import android.widget.CompoundButton;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener
{
	final RadioItemView owner;
	CheckBoxListener(RadioItemView vw)
	{
		this.owner = vw;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean nv)
	{
		try
        {
			this.owner.model.getPage().focusManager.onCheckChanged(1, this.owner.model, nv);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            AppLog.logDebug("radiobox", "handle check error");
        }
	}
}
