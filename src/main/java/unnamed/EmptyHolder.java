package unnamed;

/**
 * Holder with nothing in it, created and destroyed by the script function "destroyapp".
 */
public class EmptyHolder {

	public EmptyHolder() {
	}

	/** Nothing is held, so nothing is freed. */
	public void destroy() {
	}
}
