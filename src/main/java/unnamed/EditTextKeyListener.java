/*
 * Listens for keys on the edit text without acting on any of them: it always returns false, so
 * every key, Enter included, goes on to the view's default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

public class EditTextKeyListener implements View.OnKeyListener
{
	final DkkjEditText editText;
	public EditTextKeyListener(DkkjEditText editText)
	{
		this.editText = editText;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// 监听回车键
		if (event.getAction() == KeyEvent.ACTION_DOWN&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
		{
			
		}
		if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
		{
		}
		return false;
	}

}
