/*
 * A typed script value. Type 2 holds text, type 1 a number kept as a String or Integer, type 6 is
 * used for Boolean results, and NONE uses -1 with no value. Conversion methods return new values,
 * and length and byteLength return this unchanged for non-text types.
 */
package unnamed;

import android.text.TextUtils;

import com.lanvelix.creditspace.DkkjClient;

import java.io.UnsupportedEncodingException;

public class ScriptValue {
	public byte type;
	private Object value;

	public final static ScriptValue NONE = new ScriptValue((byte) -1, null);

	public ScriptValue(byte type, Object value) {
		this.type = type;
		this.value = value;
	}

	public ScriptValue(String text) {
		this((byte) 2, text);
	}

	public ScriptValue replace(String target, String replacement) {
		if (type == 2) {
			return new ScriptValue(value.toString().replace(target, replacement));
		} else {
			return this;
		}
	}

	public Object getValue() {
		// A whole number loses its zero fraction. "3.00" has no nonzero digit after the dot, so
		// the first test holds and the second finds ".00", giving "3". "3.50" and "3.05" both have
		// a nonzero fractional digit and are returned unchanged, as is "3".
		if (type == 1) {

			String tem = value.toString();

			if (tem.replaceAll("[.][0]*[1-9]+", "").equals(tem)
					&& !tem.replaceAll("[.][0]+", "").equals(tem))
				return tem.replaceAll("[.][0]*", "");
			else
				return tem;

		} else {
			return value;
		}
	}

	public void setFloat(float f) {
		value = Float.toString(f);
	}

	public ScriptValue toFloat() {
		ScriptValue ret;
		try {
			// The parse only validates: the original text is kept, and anything unparsable becomes
			// "-1".
			Float.parseFloat(value.toString());
			ret = new ScriptValue((byte) 1, value
					.toString());
		} catch (Exception e) {
			ret = new ScriptValue((byte) 1, "-1");
		}
		return ret;
	}

	public ScriptValue length() {
		ScriptValue ret = this;

		if (type == 2) {
			String text = value.toString();

			if (!TextUtils.isEmpty(text)) {
				ret = new ScriptValue((byte) 1, Integer.valueOf(text
						.length()));
			} else {
				ret = new ScriptValue((byte) 1, Integer.valueOf(0));

			}
		}

		return ret;
	}

	public ScriptValue toInt() {
		ScriptValue ret;
		try {
			int num = Integer.parseInt(value.toString());
			ret = new ScriptValue((byte) 1, Integer.toString(num));
		} catch (Exception e) {
			// For "12.7", parseInt fails, so the part before the dot gives "12". ".5" yields an
			// empty prefix and falls back to 0, and text without a dot becomes "0".
			if (value.toString().toString().indexOf('.') != -1) {
				int num;
				try {
					num = Integer.parseInt(value.toString().substring(0,
							value.toString().indexOf('.')));
				} catch (NumberFormatException e2) {
					num = 0;
				}
				ret = new ScriptValue((byte) 1, Integer
						.toString(num));
			} else
				ret = new ScriptValue((byte) 1, "0");
		}
		return ret;
	}

	public ScriptValue byteLength() {
		ScriptValue ret = this;

		if (type == 2) {
			String str = value.toString();
			int len = 0;
			if (!TextUtils.isEmpty(str)) {
				try {
					// Without GBK, the count is estimated from the default encoding as chars plus
					// half the extra bytes. With UTF-8, "a中" is 4 bytes and 2 chars, so 2 + (2 >>
					// 1) = 3, the same as its GBK length. Empty text counts as 0.
					if (DkkjClient.gbkSupported) {
						len = str.getBytes("GBK").length;
					} else {
						len = str.getBytes().length;
						int argLen = str.length();
						len = argLen + ((len - argLen) >> 1);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					len = str.length();
				}
			}
			ret = new ScriptValue((byte) 1, Integer.valueOf(len));
		}

		return ret;
	}

	@Override
	public String toString() {
		// A null value prints as the empty string.
		return value != null ? value.toString() : "";
	}
}
