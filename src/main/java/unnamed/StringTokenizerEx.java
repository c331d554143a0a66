/*
 * Splits a string into tokens on any character in delimiters, optionally returning each delimiter
 * as a one-character token. hasMoreTokens stores the position after skipped delimiters in
 * newPosition, and nextToken reuses it. maxDelimiter lets scans skip indexOf for characters above
 * the largest delimiter. It also serves as an Enumeration over the tokens.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class StringTokenizerEx implements Enumeration {

	private int currentPosition;
	private int maxPosition;
	private String str;
	private String delimiters;
	private boolean returnDelims;
	private boolean skipMode;
	private int newPosition;
	private char maxDelimiter;

	public StringTokenizerEx(String str, String delim) {
		this(str, delim, false);
	}

	public StringTokenizerEx(String str, String delim, boolean returnDelims) {
		currentPosition = 0;
		newPosition = -1;
		skipMode = false;
		this.str = str;
		// str must be non-null; a null delimiter string fails only once tokenizing starts.
		this.maxPosition = str.length();
		delimiters = delim;
		this.returnDelims = returnDelims;
		setMaxDelimiter();
	}

	private int skipDelimeters(int startPos) {
		if (delimiters == null) {
			throw new NullPointerException();
		}
		int position = startPos;
		// When delimiters are returned, nothing is skipped, because each delimiter becomes a
		// token.
		while (!returnDelims && position < maxPosition) {
			char c = str.charAt(position);
			if (c > maxDelimiter || delimiters.indexOf(c) < 0) {
				break;
			}
			position++;
		}
		return position;
	}

	private int scanToken(int startPos) {
		int position = startPos;
		while (position < maxPosition) {
			char c = str.charAt(position);

			if (c <= maxDelimiter && delimiters.indexOf(c) >= 0) {
				break;

			}
			position++;
		}

		// An empty scan means the token starts at a delimiter, which then becomes a token of its
		// own: "a,b" with "," gives "a", ",", "b".
		if (returnDelims && (startPos == position)) {
			char c = str.charAt(position);

			if ((c <= maxDelimiter) && (delimiters.indexOf(c) >= 0)) {
				position++;
			}
		}
		return position;
	}

	private void setMaxDelimiter() {
		if (delimiters == null) {
			maxDelimiter = 0;
			return;
		}

		char m = 0;
		for (int i = 0; i < delimiters.length(); i++) {
			char c = delimiters.charAt(i);
			if (m < c) {
				m = c;
			}
		}
		maxDelimiter = m;
	}

	public boolean hasMoreTokens() {
		newPosition = skipDelimeters(currentPosition);
		return newPosition < maxPosition;
	}

	public String nextToken() {

		// newPosition is reset to -1 so a stale value from an earlier hasMoreTokens is not reused.
		currentPosition = (newPosition >= 0 && !skipMode) ? newPosition : skipDelimeters(currentPosition);

		skipMode = false;
		newPosition = -1;
		if (currentPosition >= maxPosition) {
			throw new NoSuchElementException();
		}
		int start = currentPosition;
		currentPosition = scanToken(currentPosition);
		return str.substring(start, currentPosition);
	}

	/**
	 * Counts from the current position without moving it: "a,,b" with "," gives 2 when delimiters
	 * are not returned.
	 */
	public int countTokens() {
		int count = 0;
		int currpos = currentPosition;
		while (currpos < maxPosition) {
			currpos = skipDelimeters(currpos);
			if (currpos >= maxPosition) {
				break;
			}
			currpos = scanToken(currpos);
			count++;
		}
		return count;
	}

	@Override
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}

	@Override
	public Object nextElement() {
		return nextToken();
	}
}
