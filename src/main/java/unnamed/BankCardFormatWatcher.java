package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

/**
 *监听银行卡样式格式化输入
 *
 */
public class BankCardFormatWatcher implements TextWatcher 
{
	/**
	 * Groups the input into blocks of four characters separated by spaces.
	 */
	final DkkjEditText editText;
	final EditText plainEditText;

	int prevTextLen;                  // length of input text before change occurred
	int curTextLen;                   // length of input text after change occurred
	boolean changed;                  // has a change occurred that needs formatting
	int cursorPosition;               // current cursor position in the input string
	private StringBuffer strBuffer;   // stores the contents of passed string as a buffer
	private char[] chars;             // array of characters based on input string, including spaces for formatting
	int digitCount;                   // number of spaces present in the input before the change
	
	public BankCardFormatWatcher(DkkjEditText editText,EditText plainEditText)
	{
		this.editText = editText;
		
		this.plainEditText = plainEditText;
	
		// initialize the member variables
		prevTextLen = 0;
		curTextLen = 0;
		changed = false;
		cursorPosition = 0;
		strBuffer = new StringBuffer();
		digitCount = 0;
	}
	@Override
	public void afterTextChanged(Editable edit)
	{
		// The setText below re-enters this watcher while changed is still true. There
		// onTextChanged computes false, so the nested call returns here and recursion stops.
		if(!this.changed)
			return;
				// record the current position of the cursor within output string
		cursorPosition = plainEditText.getSelectionEnd();
		
		
		// remove all separators from the buffered input
		for (int i = 0; i < strBuffer.length(); ) 
		{
			if (strBuffer.charAt(i) == ' ') 
			{
				strBuffer.deleteCharAt(i);
			}
			else
			{
				i++;
			}
		}
		
		// now insert separators in the input string at the appropriate places
		int increase=0;
		for (int i = 0; i < strBuffer.length(); i++) 
		{
			
			// Each inserted space shifts later positions by one, so 4, 9, 14 and 19 mark every
			// fifth character: "1234567890123456" becomes "1234 5678 9012 3456". Characters after
			// the fourth space stay ungrouped.
			if ((i == 4) ||(i == 9)||(i == 14)||(i == 19))
			{
				strBuffer.insert(i, ' ');
				
				increase++;
			}
		}
		
		// The cursor moves right by the number of added spaces. Typing "5" after "1234" gives
		// "1234 5" with the cursor moving from 5 to 6. A drop in spaces does not move it back.
		if(increase>this.digitCount)
		{
			
			int num=increase-this.digitCount;
			cursorPosition=cursorPosition+num;
		}
		// convert string buffer into character array for further processing
		chars = new char[this.strBuffer.length()];
		this.strBuffer.getChars(0, this.strBuffer.length(), chars, 0);
		String resultStr = strBuffer.toString();
		
		// keep the cursor within the formatted string
		if (cursorPosition > chars.length) 
		{
			// destination of cursor after formatting is beyond the string length
			cursorPosition = chars.length;
		} 
		else if (cursorPosition < 0) 
		{
			// initialize to start of the input string
			cursorPosition = 0;
		}
		
		// put the formatted string back in the active
		plainEditText.setText(resultStr);
		// move the cursor after formatting is complete
		Editable newEdit = plainEditText.getText();
		
		// The cursor is capped by editText's maxLength, even though the text is set on
		// plainEditText.
		if (cursorPosition > editText.maxLength) 
		{
			// destination of cursor after formatting is beyond the maximum length
			Selection.setSelection(newEdit, editText.maxLength);
		} 
		else 
		{
			Selection.setSelection(newEdit, cursorPosition);
		}
		
		changed=false;
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Clears the buffer and counts the spaces in the text as it was before the edit.
		prevTextLen = s.length(); // store current length of the input string
		
		if(strBuffer.length()>0)
			strBuffer.delete(0, strBuffer.length());
		// count number of currently-present spaces
		digitCount=0;
		for (int i = 0; i < s.length(); i++) 
		{
			if (s.charAt(i) == ' ') 
			{
				digitCount++;
			}
		}
		
	}
	
	@Override
	public void onTextChanged(CharSequence  s, int start, int before, int count) 
	{
		
		// Same masked single-character handling as in EditTextWatcher.
		if(editText.masked)
		{
			editText.masked = false;
			try {
				if (count > 0 && start < s.length()) {
					char c = s.charAt(start);
					editText.setText("" + c);
				} else {
					editText.setText("");
				}
			} catch (Exception e) {
				AppLog.logDebug("errorLog", Log.getStackTraceString(e));
			}
			return;
		}
		// Formatting is requested only when the length changed and is above 3. For example, typing
		// a fourth character into "123" triggers it.
		curTextLen = s.length();          // length of current input string
		
		strBuffer.append(s.toString()); 
		
		//激活afterTextChanged方法
		changed=(curTextLen!=prevTextLen&&curTextLen>3&&!changed);
		
	}

}
