package unnamed;

/**
 * Splits page script text into the token list ScriptFunction runs. Each node holds a ScriptToken
 * whose type indexes ScriptTokenNames.tokenNames. Keywords and built-in objects match ignoring case and
 * carry the table's text; any other name is a call (8) before "(", an object (19) before "." and
 * a plain name (28) otherwise. Quoted text is a string (29) without its quotes, digits and dots a
 * number (30). Characters that start no token are passed over.
 */
public class ScriptTokenizer implements ScriptTokenNames {

	public static LinkedNodeList tokenize(String s) {
		LinkedNodeList list = new LinkedNodeList();
		int length = s.length();
		int i = 0;
		while (i < length) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '"' || c == '\'') {
				// A backslash keeps the next character as it is.
				StringBuffer buffer = new StringBuffer();
				i++;
				while (i < length && s.charAt(i) != c) {
					if (s.charAt(i) == '\\' && i + 1 < length) {
						i++;
					}
					buffer.append(s.charAt(i));
					i++;
				}
				i++;
				add(list, 29, buffer.toString());
			} else if (Character.isDigit(c)) {
				int start = i;
				while (i < length && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
					i++;
				}
				add(list, 30, s.substring(start, i));
			} else if (Character.isLetter(c) || c == '_' || c == '$') {
				int start = i;
				while (i < length && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '$')) {
					i++;
				}
				String word = s.substring(start, i);
				int type = find(word.toLowerCase(), 0, 18);
				if (type == -1) {
					type = find(word.toLowerCase(), 74, 87);
				}
				if (type != -1) {
					add(list, type, tokenNames[type]);
				} else {
					int next = i;
					while (next < length && Character.isWhitespace(s.charAt(next))) {
						next++;
					}
					char following = next < length ? s.charAt(next) : ' ';
					add(list, following == '(' ? 8 : following == '.' ? 19 : 28, word);
				}
			} else {
				// The longest separator or operator wins, so ">=" is one token.
				int type = -1;
				for (int size = 3; size > 0 && type == -1; size--) {
					if (i + size <= length) {
						type = find(s.substring(i, i + size), 31, 73);
					}
				}
				if (type == -1) {
					i++;
				} else {
					add(list, type, tokenNames[type]);
					i += tokenNames[type].length();
				}
			}
		}
		return list;
	}

	/** The index of text in tokenNames between from and to inclusive, or -1. */
	static int find(String text, int from, int to) {
		for (int i = from; i <= to; i++) {
			if (text.equals(tokenNames[i])) {
				return i;
			}
		}
		return -1;
	}

	static void add(LinkedNodeList list, int type, String text) {
		ScriptToken token = new ScriptToken(type);
		token.setValue(text);
		list.add(token);
	}
}
