package unnamed;

/**
 * Told by CountdownModel when its countdown to the end runs out and the sale is over.
 */
public interface CountdownEndCallback {
	void onDeselected();
}
