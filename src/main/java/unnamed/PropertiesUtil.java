/*
 * Reads key/value settings from the raw config resource, loading them once into a shared static
 * table on first use. getProperty and hasKey look keys up directly. findMatchingValue instead
 * treats each stored key as a regular expression and matches the given string against it.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Pattern;

public class PropertiesUtil {

	private static Properties properties;

	public static final String getProperty(String key) {
		String value = "";
		try {
			// Returns null when the key is absent, and the empty string only when loading throws.
			value = loadProperties().getProperty(key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static final Properties loadProperties() throws IOException {
		if (properties == null) {
			properties = new Properties();
			try (InputStream in = SMapApiApp.instance.getResources().openRawResource(
					R.raw.config)) {
				properties.load(in);
			}
		}
		return properties;
	}

	public static final boolean hasKey(String key) {
		boolean isExists = false;
		try {
			isExists = loadProperties().containsKey(key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isExists;
	}

	public static final boolean hasMatchingKey(String key) {
		// A matching key whose value is empty counts as no match.
		return !StringUtils.isEmpty(findMatchingValue(key));
	}
	
	// 属性键按正则表达式与传入值匹配，返回第一个匹配键的值
	public static final String findMatchingValue(String key) {
		try {
			Iterator it = loadProperties().keySet().iterator();
			while (it.hasNext()) {
				String reg = (String) it.next();
				Pattern pattern = Pattern.compile(reg);
				// matches needs the whole string to fit, so the key "user.*" matches "user.name"
				// but not "my.user".
				if (pattern.matcher(key).matches()) {
					return loadProperties().getProperty(reg);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
