package unnamed;

import java.util.HashMap;

public class PageMap extends RequestData {
	public HashMap<String, RequestData> children = new HashMap<String, RequestData>();
	public PageMap(String nameId) {
		super(nameId);
	}
}
