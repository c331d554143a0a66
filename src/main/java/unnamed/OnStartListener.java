package unnamed;

/**
 * Told by project.common.view.Countdown when the countdown to the start runs out.
 */
public interface OnStartListener {
	void onStart();
}
