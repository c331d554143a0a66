package unnamed;

import java.util.HashMap;

/**
 * A section of a page's data: a &lt;form&gt; (its attributes in params) or the shared
 * "hiddenfordisplay" section, holding its items by name. Kept in WebPage.sections.
 */
public class PageMap extends RequestData {
	public HashMap<String, RequestData> children = new HashMap<String, RequestData>();

	public PageMap(String nameId) {
		super(nameId);
	}

	/**
	 * Posting a section posts its items: each puts its value into its page's parameters. Returns
	 * how many did.
	 */
	@Override
	public int verify() {
		int count = 0;
		for (RequestData item : children.values()) {
			count += item.verify();
		}
		return count;
	}
}
