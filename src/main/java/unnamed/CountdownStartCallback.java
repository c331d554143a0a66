package unnamed;

/**
 * Told by CountdownModel when its countdown to the start runs out and the item goes on sale.
 */
public interface CountdownStartCallback {
	void onSelected();
}
