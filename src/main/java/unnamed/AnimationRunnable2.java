package unnamed;

/**
 * Thread body for FrameAnimationView. It runs drawLoop on the animation thread.
 */
class AnimationRunnable2 implements Runnable{

	final FrameAnimationView owner;
	
	AnimationRunnable2(FrameAnimationView owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.drawLoop();
	}
	
}
