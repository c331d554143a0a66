/*
 * The delayed task NodeListView posts from notifyChanged. It refreshes the cover flow adapter if
 * the owner still has a view, and prints any exception without rethrowing.
 */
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
	            // A null view skips the refresh, but the pending flag is still cleared.
	            if(owner.view != null)
	            {
	                ((CoverFlowPanelView)owner.view).refreshAdapter();
	            }
	        }
	        catch(Exception exception)
	        {
	            exception.printStackTrace();
	        }
	        finally
	        {
	            // Cleared after every run, so later notifyChanged calls can post again.
	            owner.refreshPending = false;
	        }
	    }
}
