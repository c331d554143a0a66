package unnamed;

class TouchClearRunnable implements Runnable{
    final FieldTouchListener listener;
    
	TouchClearRunnable(FieldTouchListener obj)
	{
		listener = obj;
	}
	
	public void run()
	{
		listener.editText.updateedit(listener.editText.getContext());
	}
}
