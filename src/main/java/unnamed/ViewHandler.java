/*
 * Executes PageView's string commands. "flush" (in any case) invalidates the view, and "onclick"
 * calls onEnter on the child at arg1 when that index is in range. Any other command is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ViewHandler extends Handler
{
	final PageView owner;
	
	ViewHandler(PageView owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		String message = msg.obj.toString();
		if(message.equalsIgnoreCase("flush"))
		{
			owner.invalidate();
		}
		else if(message.equalsIgnoreCase("onclick"))
		{
			if (msg.arg1 >= 0 && msg.arg1 < owner.model.getChildren().size())
			{
				owner.model.getChild(msg.arg1).onEnter();
			}			
		}
	}
}
