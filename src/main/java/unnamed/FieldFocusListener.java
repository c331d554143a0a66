/*
 * Switches a KeyboardField between its focused and unfocused looks. On focus it uses the focus
 * hint color, shows the clear icon only when the field has text (keeping any left icon) and opens
 * the custom keyboard through showhandle. On blur it restores the normal hint color, removes all
 * compound drawables and hides the keyboard.
 */
package unnamed;

import android.view.View;

import com.ixnelix.input.KeyboardInstance;

class FieldFocusListener implements View.OnFocusChangeListener {
	final KeyboardField editText;
    
    FieldFocusListener(KeyboardField editText)
    {
        this.editText = editText;
    }
    
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            editText.setHintTextColor(editText.hintFocusColor);

            CharSequence ivg = editText.getText();
            if(ivg.length() > 0){
                if(editText.leftIcon != null && editText.clearIcon != null){
                    editText.setCompoundDrawablesWithIntrinsicBounds(editText.leftIcon, null, editText.clearIcon, null);
                }else if(editText.clearIcon != null){
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, editText.clearIcon, null);
                }
            }else if(ivg.length() == 0){
                if(editText.leftIcon != null){
                    editText.setCompoundDrawablesWithIntrinsicBounds(editText.leftIcon, null, null, null);
                }else{
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            editText.showhandle();

        }else{
            editText.setHintTextColor(editText.hintColor);

            // Losing focus removes the left icon too; FieldTextWatcher restores it on the next
            // text change while the field is unfocused.
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            KeyboardInstance.hideKeyboard();
        }
    }

}
