/*
 * Stand-in for the bank's server (not available): reads the passwords that the app encodes with
 * the native Glue.MAPEncodePWDStr, as the libSSJ stand-in (stubs/native/ssj.c) encodes them: for
 * each key code, four lowercase hex digits of the code XOR 0x5A. This is a reversible scrambling,
 * not a cipher: "123456" is encoded as "006b00680069006e006f006c".
 */
package bankserver;

public final class PinCodec {
	static final int KEY = 0x5A;

	private PinCodec() {
	}

	/** What the libSSJ stand-in gives for these key codes (the characters of the password). */
	public static String encode(String password) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < password.length(); i++)
			sb.append(String.format("%04x", (password.charAt(i) ^ KEY) & 0xFFFF));
		return sb.toString();
	}

	/** The password back from its encoding, or null if the text is not such an encoding. */
	public static String decode(String encoded) {
		if (encoded == null || encoded.length() % 4 != 0)
			return null;
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < encoded.length(); i += 4)
				sb.append((char) (Integer.parseInt(encoded.substring(i, i + 4), 16) ^ KEY));
		} catch (NumberFormatException e) {
			return null;
		}
		return sb.toString();
	}
}
