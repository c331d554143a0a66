package unnamed;

import java.util.HashMap;

/**
 * Page element of tag "dkkjcardbillinfo": the card bill view BillPageView. Its attributes
 * current-bill-url, wait-bill-url and history-bill-url (each also with "-frn" for foreign
 * currency) are the bill request urls.
 */
public class BillComponent extends ListContainer {
	/** The element's attributes, read by BillPageView for the request urls. */
	HashMap<String, String> urlMap;

	/** The page this element belongs to; its params are cleared before each bill request. */
	public WebPage getSession() {
		return page;
	}

	/**
	 * Script method "getbilldata": restarts the load the view last started.
	 */
	public void loadBillData() {
		if (view != null) {
			((BillPageView) view).resumeLoad();
		}
	}

	@Override
	public void destroy(boolean force) {
		if (view != null) {
			((BillPageView) view).release();
		}
		super.destroy(true);
	}

	@Override
	public void applyFullWidth() {
		// The view is built once, on the first call.
		if (view == null) {
			urlMap = properties;
			view = new BillPageView(page.getHost().getContext(), this);
			((BillPageView) view).initialize();
		}
	}
}
