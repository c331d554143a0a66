package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

public class EditTextWatcher implements TextWatcher
{
	final DkkjEditText editText;
	
	public EditTextWatcher(DkkjEditText editText)
	{
		this.editText = editText;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count)
	{
		// In masked mode, the first change replaces the text with the single character typed at
		// start. The flag is cleared before setText, so the nested callback from setText takes the
		// normal path. A change that leaves no typed character (a deletion) empties the field.
		if(editText.masked)
		{
			editText.masked = false;
			try {
				if (count > 0 && start < s.length()) {
					char c = s.charAt(start);
					editText.setText(""+c);
				} else {
					editText.setText("");
				}
			} catch (Exception e) {
				AppLog.logDebug("errorLog", Log.getStackTraceString(e));
			}
			return;
		}
		try
		{
			if(s.length()>0)
			{
				if(editText.clearIcon!=null&&editText.getCompoundDrawables()[2]==null)
					editText.setCompoundDrawablesWithIntrinsicBounds(null, null, editText.clearIcon, null);
			}else if(s.length()==0&&editText.getCompoundDrawables()[2]!=null)
			{
				editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			
			// For example, with maxLength 6, "1234567" becomes "123456" with the cursor at 6. The
			// nested callback from setText then sees length 6 and passes. A maxLength of 0 or less
			// means no limit.
			if(editText.maxLength>0&&s.length()> editText.maxLength)
			{
				editText.setText(s.toString().substring(0, editText.maxLength));
				Editable newSeq = editText.getText();//设置光标尾部
				if((newSeq!=null)&&(newSeq instanceof Spannable))
				{
					Spannable spanText = (Spannable)newSeq;
					Selection.setSelection(spanText, editText.maxLength);
				}
				
			}
			
			// The cursor moves to the end once, and then dirty is cleared.
			if((s instanceof Spannable)&& editText.dirty)
			{
				Spannable spanText = (Spannable)s;
				Selection.setSelection(spanText,s.length());
				editText.dirty = false;
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

}
