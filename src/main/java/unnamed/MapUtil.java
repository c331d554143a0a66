/*
 * Looks up key, returning defaultValueStr when the map is null, empty or lacks it; a key stored
 * with null yields null.
 */
package unnamed;

import java.util.HashMap;

public class MapUtil {
	
	private static MapUtil instance = null;

	public static Object getValueOrDefault(HashMap<String ,	Object> resultMap,	String key, String defaultValueStr) {
		if(resultMap == null || resultMap.size() == 0) return defaultValueStr;
		if(resultMap.containsKey(key)){
			return resultMap.get(key);
		}
		return defaultValueStr;
		
	}
	
}
