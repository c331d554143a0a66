package unnamed;

/**
 * Told by AlphaRightTool when the touched index letter changes.
 */
public interface LetterChangeCallback {
	void onLetterChanged(String letter);
}
