package unnamed;

class InputCooldownThread extends Thread {

	final PollingController owner;

	private volatile boolean running = true;
	
	double intervalSeconds = 0.3;
	
	InputCooldownThread(PollingController owner) {
		super();
		this.owner = owner;
	}

	public void cancel(){
		running = false;
	}
	
	@Override
	public void run() {
		// Each pass marks the owner active, waits for a wake, then sleeps 300 ms (0.3 × 1000)
		// unless cancelled. A notify sent during the sleep reaches no waiter.
		while(running){
			synchronized(owner.lock){
				this.owner.setActive();
				try{
					this.owner.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				if(running ){
					Thread.sleep((long)(intervalSeconds * 1000)); // 0.3秒钟
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
