package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String md5Text(String text) {
		try {
			return md5Hex(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] md5Bytes(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	public static String md5Hex(byte[] bytes) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] hash = digest.digest();
            char[] str = new char[16 * 2];
            int index = 0;
            for(int i = 0; i < 16 ; i ++) {
               
                byte bt = hash[i];
                str[(index++)] = hexDigits[bt >>> 4 & 0xF];
                str[(index++)] = hexDigits[bt & 0xF];
            }

            return new String(str);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
