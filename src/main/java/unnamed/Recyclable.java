package unnamed;

/**
 * A view that frees its bitmaps, listeners and children when its page is torn down.
 */
public interface Recyclable {
	void recycle();
}
