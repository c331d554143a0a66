/*
 * Process-wide holder for one InputCooldownThread and an active/idle flag. wake starts the thread
 * lazily and notifies lock; stop cancels the thread, notifies lock and drops it, so a later wake
 * starts a fresh one.
 */
package unnamed;

public class PollingController {

	private static PollingController instance;

	InputCooldownThread polling;

	public static synchronized PollingController getInstance(){
		if( instance == null ){
			instance = new PollingController();
		}
		return instance;
	}

	int STATE_IDLE = 1;
	int STATE_ACTIVE = 2;

	int state = STATE_ACTIVE;

	Object lock = new Object();

	public boolean isRunning() {
		return this.state == STATE_ACTIVE;
	}
	
	public void setIdle() {
		this.state = STATE_IDLE;
	}

	public void setActive() {
		this.state = STATE_ACTIVE;
	}

	/**
	 * notify wakes at most one thread waiting on lock; with none waiting it has no effect.
	 */
	public void wake() {
		if( polling == null ){
			polling = new InputCooldownThread(this);
			polling.start();
		}
		synchronized(lock){
			lock.notify();
		}
	}
	
	public void stop(){
		if( polling != null ){
			polling.cancel();
			synchronized(lock){
				lock.notify();
			}
			this.polling = null;
		}
	}

}
