package unnamed;

/**
 * Load-more listener of LoadButton: called when the button is clicked in its load-more state.
 */
public interface ActionCallback {
	void onAction();
}
