package unnamed;

/**
 * Told by project.common.view.Countdown when the countdown to the end runs out.
 */
public interface OnFinishListener {
	void onFinish();
}
