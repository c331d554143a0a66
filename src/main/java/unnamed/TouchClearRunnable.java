/*
 * Delayed task from FieldTouchListener that calls updateedit on the touched field with that
 * field's own context.
 */
package unnamed;

class TouchClearRunnable implements Runnable{
    final FieldTouchListener listener;
    
	TouchClearRunnable(FieldTouchListener touchListener)
	{
		listener = touchListener;
	}
	
	public void run()
	{
		listener.editText.updateedit(listener.editText.getContext());
	}
}
