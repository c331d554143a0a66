package unnamed;

import java.util.HashMap;

/**
 * Skin of the scanner screen, filled by the script (addWidgetStyle): widget styles by slot
 * (0 background, 1 and 2 buttons, 3 and 4 labels).
 */
public class ItemRegistry {
	private static ItemRegistry instance = null;

	public HashMap<Integer, WidgetStyle> items = new HashMap<Integer, WidgetStyle>();

	public static synchronized ItemRegistry getInstance() {
		if (instance == null) {
			instance = new ItemRegistry();
		}
		return instance;
	}

	/** Drops the registry with its styles; the next getInstance starts empty. */
	public static synchronized void releaseInstance() {
		instance = null;
	}
}
