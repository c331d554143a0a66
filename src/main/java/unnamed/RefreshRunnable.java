package unnamed;

class RefreshRunnable implements Runnable {

	   final NodeListView owner;
	
	   RefreshRunnable(NodeListView owner)
	    {
	        this.owner = owner;
	    }
	
	
	 public void run()
	    {
	        try
	        {
	            if(owner.view != null)
	            {
	                ((DropdownPanelView)owner.view).refreshAdapter();
	                // Cleared only after a refresh. With no view the flag stays set, and later
	                // notifyChanged calls post nothing.
	                owner.refreshPending = false;
	            }
	        }
	        catch(Exception exception)
	        {
	            exception.printStackTrace();
	        }
	    }
}
