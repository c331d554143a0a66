package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5DigestUtil {

	/**
	 * Returns the 16-byte MD5 of the UTF-8 bytes. Returns null only if the encoding or the
	 * algorithm is unavailable.
	 */
	public static byte[] md5(String str) {
		try {
			return Md5DigestUtil.md5Digest(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] md5Digest(byte[] input) {
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			md.update(input);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
