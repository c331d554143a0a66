/*
 * Serializable holder for a string-keyed map; it serializes only if the map and its values are
 * serializable.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;

public class DataHolder implements Serializable{

	private Map<String, Object> data;

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
	
	
}
