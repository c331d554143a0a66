package unnamed;

public class HexCodec {

	private byte hexCharValue(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public String toHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i ++) {
			String str = Integer.toHexString(bytes[i] & 0xFF);
			if (str.length() < 2)
				buffer.append(0);
			buffer.append(str.toUpperCase());
		}
		return buffer.toString();
	}

	public byte[] fromHex(String hex) {
		int length = hex.length() / 2;
		byte[] bytes = new byte[length];
		char[] chars = hex.toCharArray();
		for (int i = 0; i < length; i += 1) {
			int pos = i * 2;
			bytes[i] = (byte) (this.hexCharValue(chars[pos]) << 4 | this.hexCharValue(chars[(pos + 1)]));
		}
		return bytes;
	}
}
