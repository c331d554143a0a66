package unnamed;

import java.util.Vector;

/**
 * Calculator's tokens, read front to back by nextToken.
 */
public class TokenList extends Vector {
	private int position = 0;

	/** The token after the last one read; past the end it throws. */
	public Object nextToken() {
		return elementAt(position++);
	}
}
