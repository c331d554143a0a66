package unnamed;

/**
 * Parses the argument list of an onclick call ("1,'a',") into tokens: integers are type 30 and
 * quoted strings type 29, as for page scripts.
 */
public class ArgumentParser {

	public static LinkedNodeList parse(String script) {
		return ScriptTokenizer.tokenize(script);
	}
}
