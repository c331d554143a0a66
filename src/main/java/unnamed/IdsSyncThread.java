/*
 * Calls fetchBillsByIds with the stored ids string on this thread, ignoring its result.
 */
package unnamed;

class IdsSyncThread extends Thread {
  	final BillSyncManager owner;
  	final String value;

  	IdsSyncThread(BillSyncManager manager, String ids)
  	{
    	this.owner = manager;
    	this.value = ids;
  	}

  	@Override
  	public void run()
  	{
    	this.owner.fetchBillsByIds(this.value);
  	}
}
