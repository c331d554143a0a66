package unnamed;

/**
 * Told by QuantityChoose when its minus button asks for one less.
 */
public interface LimitListener {
	void decrease();
}
