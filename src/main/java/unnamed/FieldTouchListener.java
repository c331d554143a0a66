/*
 * Handles touch releases on a KeyboardField. Each release opens the keyboard, clears the field
 * when the tap lands in the clear-icon strip at the right edge, and dispatches the configured
 * target action on the current page. When showEdit is set, it also refreshes the field through
 * TouchClearRunnable 200 ms later. Returning false lets the EditText still process the touch
 * itself.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class FieldTouchListener implements View.OnTouchListener {
	final KeyboardField editText;
    
    FieldTouchListener(KeyboardField field)
    {
        this.editText = field;
    }
    
    public boolean onTouch(View v, MotionEvent event) {		
        switch( event.getAction() ){
            case MotionEvent.ACTION_UP:

                editText.showhandle();
                
                // a tap on the clear icon area empties the field
                if(editText.isFocused() && !(StringUtils.isEmpty(editText.config.getRightDeleteIcon())) ){
                    final int xPosition = (int) event.getX();
                    final int yPosition = (int) event.getY();               

                    // The hit zone is the rightmost clearIconWidth pixels at any height inside the
                    // view: with width 600 and icon width 50, x from 551 to 599 clears the text.
                    if(xPosition > (editText.getWidth() - editText.clearIconWidth) 
                            && xPosition < editText.getWidth() 
                            && yPosition > 0 
                            && yPosition < editText.getHeight() ){
                        editText.clearText();
                    }
                }

                if(!StringUtils.isEmpty(editText.config.getTarget())){
                    ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), editText.config.getTarget(), "", (byte) 1);				
                }
                
                if(editText.config.showEdit)
                {
                	// The Handler attaches to the looper of the thread delivering touches, the UI
                	// thread, so the refresh runs there.
                	Handler mHandler = new Handler();
                    TouchClearRunnable touchclear = new TouchClearRunnable(this);
                	mHandler.postDelayed(touchclear,  200);
                }
                
                break;

            default:
                
                break;

        }

        return false;
    }
}
