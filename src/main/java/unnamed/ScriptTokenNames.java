package unnamed;

/**
 * Token table of the page script language, shared by ScriptPage, ScriptFunction and ScriptToken.
 * The index of an entry is the token type ScriptTokenizer gives: keywords (0-18), the kinds of
 * name and literal (19-30), separators (31-39), operators (40-73) and built-in objects (74-87).
 * The three names are one table. Slots the interpreter never uses are null.
 */
public interface ScriptTokenNames {
	String[] tokenNames = {
		null, null, null, null, "break", null, "else", "for", "function", "if",
		"new", "return", null, null, "var", null, "while", null, null, "object",
		null, null, null, null, null, "true", "false", "null", "identifier", "string",
		"number", "(", ")", "{", "}", "[", "]", ";", ",", ".",
		"=", ">", "<", "!", "~", "?", ":", "==", "<=", ">=",
		"!=", "||", "&&", "++", "--", "+", "-", "*", "/", "&",
		"|", "^", "%", "<<", ">>", ">>>", "+=", "-=", "*=", "/=",
		"&=", "|=", "^=", "%=", "document", "cookie", "client", "menu", "dialog", "handler",
		null, "localstorage", "sessionstorage", "callback", null, "umeng", "wechat", "weibo"
	};

	String[] TYPE_NAMES = tokenNames;

	String[] n = tokenNames;
}
