/*
 * Task posted by KeyboardField.onEndEdited that, when run, dispatches the stored action text
 * through ActionDispatcher.dispatchSilently.
 */
package unnamed;

class ScriptRunnable implements Runnable
{
     final KeyboardField editText;
     final String text;
     
     ScriptRunnable(KeyboardField field,String value) 
     {
    	 this.editText = field;
    	 this.text = value;
    	 
     }
     
     public void run()
     {
    	 ActionDispatcher.dispatchSilently(this.text);    	 
     }
}
