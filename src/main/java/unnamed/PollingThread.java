/*
 * Drives owner.postFlip from a background loop: after each sleep of millisInterval milliseconds it
 * calls postFlip unless the loop is stopped, paused or TouchGate is disabled. pause and resume
 * only toggle that flag. stop also interrupts the sleep. When the loop ends, it recycles the
 * owner's views, advances its model once and clears it.
 */
package unnamed;

public class PollingThread implements Runnable{
	final PageIndicatorLayout owner;
	
	/**
	 * 线程暂停标志位
	 */
	volatile boolean paused;
	
	/**
	 * 线程停止标志位
	 */
	public volatile boolean stopped;
	
	/**
	 * Captured by run so that stop can interrupt the sleep; it is null until run starts.
	 */
	private volatile Thread runner;
	
	/**
	 * 循环等待间隔（毫秒）
	 */
	int millisInterval;	
	
	public PollingThread(PageIndicatorLayout owner){
		this.owner=owner;
		
		this.stopped = false;			
		this.paused = false;
		this.millisInterval = 1000;
	}
	
	public void stop(){		
		try {
			this.stopped = true;
			this.paused = false;
			Thread t = runner;
			if(t != null){
				t.interrupt();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void setIntervalSeconds(int seconds){
		// Converts seconds to milliseconds, so 3 becomes 3000; the new value takes effect from the
		// next sleep.
		this.millisInterval = seconds*1000;
	}
	
	public void pause(){
		try {
			this.paused = true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void resume(){
		try {
			this.paused = false;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		runner = Thread.currentThread();
		while(!stopped){	
			try {				
				if(!stopped){
					if(paused){
						AppLog.logInfo("ps", "进入线程挂起状态");
						Thread.sleep(millisInterval);
					}
					else{
						AppLog.logInfo("ps",  "进入线程循环等待状态");
						Thread.sleep(millisInterval);
					}					
				}				
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
			
			if(stopped || paused || !TouchGate.getInstance().isEnabled()){
				AppLog.logInfo("ps",  "进入线程挂起状态");
				continue;
			}
						
			owner.postFlip();							
		}
		
		if(owner.model!=null){
			AppLog.logInfo("ps","进入pics回收状态");
			new ViewTreeRecycler().recycle(owner);
			owner.model.showNext();
			owner.model=null;
		}		
	}
}
