/*
 * Reacts to each text change in a KeyboardField. It updates the compound drawables the way
 * FieldFocusListener does on focus, enforces the maxlength property by truncating the text and
 * trimming the input history, and fires the onvaluechanged action when one is configured. Only
 * onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

class   FieldTextWatcher implements TextWatcher {
	final KeyboardField editText;
    
    FieldTextWatcher(KeyboardField editText)
    {
        this.editText = editText;
    }
    
    public void afterTextChanged(Editable editable){}
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
    
    public void onTextChanged(CharSequence s, int start, int before, int count){
        if(editText.isFocused()){
                if(s.length() > 0){
                    if(editText.leftIcon != null && editText.clearIcon != null){
                        editText.setCompoundDrawablesWithIntrinsicBounds(editText.leftIcon, null, editText.clearIcon, null);
                    }else if(editText.clearIcon != null){
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, editText.clearIcon, null);
                    }
                }else if(s.length() == 0){
                    if(editText.leftIcon != null){
                        editText.setCompoundDrawablesWithIntrinsicBounds(editText.leftIcon, null, null, null);
                    }else{
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }else{
                // An unfocused field shows only its left icon, never the clear icon.
                if(editText.leftIcon != null){
                    editText.setCompoundDrawablesWithIntrinsicBounds(editText.leftIcon, null, null, null);
                }else{
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }

            // A maxLength of 0, the default when the property is absent, turns off both limits
            // below.
            if(editText.maxLength > 0){       
                if( s.length() > editText.maxLength ){                      
                        // setText re-enters this watcher with the shortened text, which is then
                        // within the limit. With maxLength 4, "12345" becomes "1234" and the
                        // cursor is placed after the fourth character.
                        editText.setText(s.toString().substring(0,editText.maxLength));
                        Editable editable = editText.getText();
                        if(editable!=null && editable instanceof Spannable)
                        {
                                Selection.setSelection((Spannable)editable, editText.maxLength);
                        }
                }

                // Removes history entries from the end down to index maxLength, so with maxLength
                // 4 a six-entry history keeps indices 0 to 3.
                if(editText.config.inputHistory != null&& editText.config.inputHistory.size() > editText.maxLength){
                        for(int i = editText.config.inputHistory.size() - 1 ; i > editText.maxLength - 1 ;i -- ){
                                editText.config.inputHistory.remove(i);
                        }
                }
            }
        
        // The action fires on every change, including the extra change caused by truncation.
        String onValueChange = editText.config.properties.get("onvaluechanged");
        if(!StringUtils.isEmpty(onValueChange)){
            ActionDispatcher.dispatchSilently(onValueChange);        	
        }
    }
}
