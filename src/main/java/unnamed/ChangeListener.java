package unnamed;

/**
 * Told by QuantityChoose when its plus button asks for one more.
 */
public interface ChangeListener {
	void increase();
}
