/*
 * Focus listener for EditTextField: on focus it shows the clear icon only when there is text,
 * turns on the cursor and asks the keyboard to show; on losing focus it removes the icon and hides
 * the keyboard.
 */
package unnamed;

import android.view.View;

import com.ixnelix.input.KeyboardInstance;

class FocusChangeHandler implements View.OnFocusChangeListener {
	final EditTextField editText;

	FocusChangeHandler(EditTextField field) 
    {
        editText = field;
    }

	@Override
    public void onFocusChange(View view, boolean gotFocus)
    {
        try
        {
            if (gotFocus)
            {
                CharSequence text = editText.getText();
                // The icon goes into the right compound slot only when it is not already there,
                // matching the slot that EditTextField.onTouchEvent tests when deciding whether to
                // clear.
                if(text.length()>0){
                    if (editText.clearIcon != null && editText.getCompoundDrawables()[2] == null){
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            editText.clearIcon, null);
                    }
                }else if(text.length()==0){
                    if (editText.getCompoundDrawables()[2] != null){
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                    }
                    
                }
                editText.setLinksClickable(false);
                editText.setCursorVisible(true);
                editText.showhandle();
            } else
            {
                // Without focus the icon is always removed, so a press on the field after losing
                // focus cannot trigger a clear.
                if(editText.getCompoundDrawables()[2] != null){
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                KeyboardInstance.hideKeyboard();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
