package unnamed;

/**
 * Thread body for FrameAnimationView. It runs drawLoop on the animation thread.
 */
class FrameDrawLoopRunnable implements Runnable{

	final FrameAnimationView owner;
	
	FrameDrawLoopRunnable(FrameAnimationView owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.drawLoop();
	}
	
}
