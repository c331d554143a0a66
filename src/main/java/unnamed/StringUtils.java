package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Static string helpers: null-safe checks, number parsing, page-size expressions
 * ("pageWidth*0.02"), margin values ("5%") and card number display.
 */
public class StringUtils {

	/** True for null or "". Whitespace and the text "null" are not empty. */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/** True for null, "" or whitespace only. */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/** Null-safe equals; two nulls are equal. */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True only for "true" in any case. */
	public static boolean isTrue(String value) {
		return "true".equalsIgnoreCase(value);
	}

	/** An enable attribute disables only when it is "false" in any case; null and "" enable. */
	public static boolean isEnabledValue(String value) {
		return !"false".equalsIgnoreCase(value);
	}

	public static boolean isEnabled(String value) {
		return isEnabledValue(value);
	}

	/** The value, or defaultValue when it is null or "". */
	public static String orDefault(String value, String defaultValue) {
		return isEmpty(value) ? defaultValue : value;
	}

	/** Null becomes "". */
	public static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/** Null becomes "", anything else its toString(). */
	public static String toText(Object value) {
		return value == null ? "" : value.toString();
	}

	/** Plain decimal integer with an optional sign, e.g. "-12". */
	public static boolean isInteger(String value) {
		return value != null && value.trim().matches("[-+]?\\d+");
	}

	/** The int value, or defaultValue when the text is null or not an integer. */
	public static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int parseIntOrDefault(String value, int defaultValue) {
		return parseInt(value, defaultValue);
	}

	/**
	 * Page expressions go to parsePageSize; other text is read as a number and truncated, so
	 * "12.8" gives 12. Text that is no number throws NumberFormatException.
	 */
	public static int toInt(String value) {
		String text = value.trim().toLowerCase();
		if (text.contains("pagewidth") || text.contains("pageheight")) {
			return parsePageSize(text);
		}
		return (int) Double.parseDouble(text);
	}

	/**
	 * Evaluates "pageWidth*f" or "pageHeight*f" (any case) against the screen size, truncated;
	 * a bare keyword gives the whole size. On a 720x1280 screen "pageWidth*0.02" gives 14 and
	 * "pageheight*0.00625" gives 8.
	 */
	public static int parsePageSize(String spec) {
		String expr = spec.trim().toLowerCase();
		int size = expr.contains("pageheight") ? ScreenConfig.screenHeight : ScreenConfig.screenWidth;
		int star = expr.indexOf('*');
		if (star == -1) {
			return size;
		}
		return (int) (size * Double.parseDouble(expr.substring(star + 1).trim()));
	}

	public static int evaluatePageSize(String spec) {
		return parsePageSize(spec);
	}

	public static int evalPageSize(String spec) {
		return parsePageSize(spec);
	}

	/** A "%" value becomes that share of the screen width, e.g. "5%" of 720 gives "36"; other text is returned trimmed. */
	public static String toHorizontalValue(String value) {
		return percentOf(value, ScreenConfig.screenWidth);
	}

	/** A "%" value becomes that share of the screen height; other text is returned trimmed. */
	public static String toVerticalValue(String value) {
		return percentOf(value, ScreenConfig.screenHeight);
	}

	public static String scaleWidthValue(String value) {
		return toHorizontalValue(value);
	}

	public static String scaleHeightValue(String value) {
		return toVerticalValue(value);
	}

	private static String percentOf(String value, int size) {
		String text = value.trim();
		if (text.indexOf("%") != -1) {
			return String.valueOf(Integer.parseInt(text.replace("%", "").trim()) * size / 100);
		}
		return text;
	}

	/** Replaces every character other than a digit or '.' with replacement, e.g. "0.05%" gives "0.05". */
	public static String filterNumber(String value, String replacement) {
		return value.replaceAll("[^0-9.]", replacement);
	}

	/** Splits on commas, e.g. "10,20" gives {"10", "20"}. */
	public static String[] split(String value) {
		return value.split(",");
	}

	/** Trims a URL taken from a response and turns the escaped "&amp;" back into "&". */
	public static String formatUrl(String url) {
		if (url == null) {
			return null;
		}
		return url.trim().replace("&amp;", "&");
	}

	public static String normalizeUrl(String url) {
		return formatUrl(url);
	}

	/** UTF-8 form encoding; a space becomes '+'. */
	public static String encodeUrl(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** Upper-case hex, two digits per byte. */
	public static String bytesToString(byte[] bytes) {
		return new HexCodec().toHex(bytes);
	}

	/** Keeps the first and last four digits, e.g. "6225881234567890" gives "6225*****7890". Shorter values are kept as they are. */
	public static String maskCardNo(String cardNo) {
		if (cardNo == null || cardNo.length() < 8) {
			return cardNo;
		}
		int length = cardNo.length();
		return cardNo.substring(0, 4) + "*****" + cardNo.substring(length - 4, length);
	}

	/** Groups of four digits separated by a space, e.g. "6225881234567890" gives "6225 8812 3456 7890". */
	public static String formatCardNumber(String cardNo) {
		if (cardNo == null) {
			return null;
		}
		String digits = cardNo.replaceAll(" ", "");
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				buffer.append(' ');
			}
			buffer.append(digits.charAt(i));
		}
		return buffer.toString();
	}

	public static void addAll(Vector vector, Object[] values) {
		for (int i = 0; i < values.length; i++) {
			vector.addElement(values[i]);
		}
	}
}
