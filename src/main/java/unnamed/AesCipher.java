package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private static KeyGenerator keyGenerator;
	private static Cipher cipher;
	static boolean initialized = false;
	public static byte[] saltBytes = "SALT_PLACEHOLDER".getBytes();
	private static byte[] ivBytes = null;

	private static void initCipher() {
		AesCipher.ivBytes = "0123456789ABCDEF".getBytes();
		try {
			keyGenerator = KeyGenerator.getInstance("AES");
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			keyGenerator.init(128);
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			noSuchAlgorithmException.printStackTrace();
		} catch (NoSuchPaddingException noSuchPaddingException) {
			noSuchPaddingException.printStackTrace();
		}
		initialized = true;
	}

	// key placeholder
	private static byte[] defaultKey = { 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0 };

	public static byte[] decryptAes(byte[] data, byte[] key) {
		byte[] result = null;
		if (key == null)
			key = defaultKey;
		if (!initialized)
			initCipher();
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		try {
			IvParameterSpec ivSpec = new IvParameterSpec(AesCipher.ivBytes);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			result = cipher.doFinal(data);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

}
