/*
 * Parses a compact rule string into a length range and character class, then checks text against
 * both.
 */
package unnamed;

public class LengthRule {
	protected int minLength = 0;// 最小长度
	protected int maxLength = Integer.MAX_VALUE;// 最大长度
	protected byte charType = 0;// 字符类型 0:所有字符 1:数字和字母和_ 2:字母 3:数字

	/**
	 * The first five characters are a prefix such as [\w]{ and the last is the closing brace; what
	 * lies between is "min,max". For "[\d]{2,8}" this gives charType 3, minLength 2 and maxLength
	 * 8, and "*" as max means no upper bound. A prefix other than \w, \d or \l leaves charType 0
	 * but is still skipped by position.
	 */
	public static LengthRule parse(String ruleString) {
		LengthRule lr = new LengthRule();
		if (ruleString.startsWith("[\\w")) {
			lr.charType = 1;
		} else if (ruleString.startsWith("[\\d")) {
			lr.charType = 3;
		} else if (ruleString.startsWith("[\\l")) {
			lr.charType = 2;
		}
		String menggeString = ruleString.substring(5, ruleString.length() - 1);
		StringTokenizerEx st = new StringTokenizerEx(menggeString, ",");
		String minLengthStr = st.nextToken();
		String maxLengthStr = st.nextToken();
		lr.minLength = Integer.parseInt(minLengthStr);
		if (maxLengthStr.equals("*")) {
			lr.maxLength = Integer.MAX_VALUE;
		} else {
			lr.maxLength = Integer.parseInt(maxLengthStr);
		}
		return lr;
	}

	/**
	 * 校验长度和字符类型
	 * 
	 * @param text
	 *            需要校验的字符串
	 * @return 结果
	 */
	public boolean matches(String text) {
		boolean matched = false;
		// Both bounds are inclusive: with range 2..8, lengths 2 and 8 pass, while 1 and 9 fail.
		if (text.length()>maxLength||text.length()<minLength) {
			return matched;
		}
		switch (charType) {
		case 1:// 字母数字下划线
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// The range test marks anything outside A–Z and a–z as a non-letter, and such a
				// character passes only if it is a digit or '_'. Character.isDigit also accepts
				// non-ASCII digits, unlike case 3.
				if (!Character.isDigit(c) && (c < 'A' || c > 'z' || c > 'Z' && c < 'a')) {
					if (c == '_') {
						continue;
					}
					return matched;
				}
			}
			matched = true;
			break;
		case 2:// 字母
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c < 'A' || c > 'z' || c > 'Z' && c < 'a') {
					return matched;
				}
			}
			matched = true;
			break;
		case 3:// 数字
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// Only ASCII 0–9 pass here.
				if (!(c >= '0' && c <= '9')) {
					return matched;
				}
			}
			matched = true;
			break;
		// charType 0 accepts any characters once the length fits.
		default:
			matched = true;
		}
		return matched;
	}
}
