/*
 * On focus gain, shows the clear icon as the right-hand compound drawable when there is text and
 * an icon, removes it when the text is empty, and enables the cursor. On focus loss it removes the
 * right-hand drawable.
 */
package unnamed;

import android.text.Spannable;
import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

public class EditTextFocusListener implements View.OnFocusChangeListener
{
	final DkkjEditText editText;
	
	public EditTextFocusListener(DkkjEditText editText)
	{
		this.editText = editText;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		try
		{
			if(hasFocus)
			{
				CharSequence text = editText.getText();
				if(text.length()>0)
				{
					// Index 2 of getCompoundDrawables is the right-hand drawable; the icon is set
					// only when that slot is empty, so repeated focus changes don't reapply it.
					if(editText.clearIcon!=null&&editText.getCompoundDrawables()[2]==null)
						editText.setCompoundDrawablesWithIntrinsicBounds(null, null, editText.clearIcon, null);
				}else if(text.length()==0&&editText.getCompoundDrawables()[2]!=null)
				{
					editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				editText.setLinksClickable(false);
				editText.setCursorVisible(true);
				if(text instanceof Spannable)
				{
					Spannable spanText = (Spannable)text;
				}
			}else
			{
				if(editText.getCompoundDrawables()[2]!=null)
					editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
