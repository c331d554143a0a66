/*
 * Holds one RequestData per parsed XML node, merged by "nameid", and shows them in a
 * CoverFlowPanelView. applyFullWidth resolves image paths against the server URL, then builds and
 * binds the view. Refreshes are debounced: notifyChanged posts refreshTask with a one-second delay
 * only when none is pending, and RefreshRunnable clears the flag after running. layoutView adds
 * this list to page.listViews once, creating the list if needed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;

public class NodeListView extends BaseItem {

	public ArrayList<RequestData> items = new ArrayList<RequestData>();
	public SizeSpec selector;
	String selectId = "";

	/**
	 * Returns the first item whose nameid equals id, or null; id must be non-null.
	 */
	public RequestData findItemById(String id) {
		RequestData item = null;
		for (RequestData node : items) {
			if (id.equals(node.params.get("nameid"))) {
				item = node;
				break;
			}
		}
		return item;
	}

	@Override
	public int getOffset() {
		return ((CoverFlowPanelView) this.view).getWheel()
				.getSelectedItemPosition();
	}

	volatile boolean refreshPending = false;

	@Override
	public void refreshPage() {
		this.notifyChanged();
	}
	
	Runnable refreshTask = new RefreshRunnable(this);

	@Override
	public void putPropertyIfAllowed(String name, String value) {
		// The selected index is applied through setOrder and is not passed on to the superclass.
		if (AttributeNames.attrSelectedIndex.equalsIgnoreCase(name)) {
			this.setOrder(Integer.parseInt(value));
		} else {
			// The adapter is reached through the view, so this branch needs applyFullWidth to have
			// run; the value is still passed to the superclass.
			if ("item-size".equalsIgnoreCase(name)) {
				this.selector.parseSize(value);
				((CoverFlowPanelView) this.view).adapter
						.setItemHeight((float) selector.getHeight());
				((CoverFlowPanelView) this.view).adapter
				.setItemWidth((float) selector.getWidth());
			}
			super.putPropertyIfAllowed(name, value);
		}
	}

	public void parseNode(org.w3c.dom.Node item, WebPage client) {
		if (item != null) {
			try {
				NamedNodeMap map = item.getAttributes();
				int len = map.getLength();

				RequestData menu = new RequestData();
				menu.client = client;

				for (int i = 0; i < len; i++) {
					org.w3c.dom.Node attr = map.item(i);
					if (attr != null) {
						// Attribute names are lowercased, so "NameId" and "nameid" land on the
						// same key.
						menu.put(attr.getNodeName().toLowerCase(),
								attr.getNodeValue());
					}
				}
				// "id" stands in for a missing "nameid" and is copied into it; nodes with neither
				// are always appended.
				String nameId = menu.getParam("nameid");
				if (nameId == null || nameId.isEmpty()) {
					nameId = menu.getParam("id");
					if (nameId == null || nameId.isEmpty()) {

					} else {
						menu.put("nameid", nameId);
					}
				}
				if (nameId == null || nameId.isEmpty()) {
					items.add(menu);
				} else {
					RequestData m = findItemById(nameId);
					if (m == null) {
						items.add(menu);
					} else {
						// A repeated nameid merges into the earlier entry, and newer values
						// overwrite same-named keys. The duplicate is then released rather than
						// added.
						for (Map.Entry<String, String> entry:menu.params.entrySet()){
							m.params.put(entry.getKey(),entry.getValue());
							
						}
					
						
						menu.release();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void destroy(boolean mustDestroy) {
		// Drops a pending delayed refresh before the view is released, so it cannot run against a
		// released view.
		this.view.removeCallbacks(refreshTask);
		((CoverFlowPanelView) this.view).release();
		super.destroy(mustDestroy);
	}

	public void translateItemTexts() {
		for (RequestData data : items) {
			String text = data.params.get(AttributeNames.attrImage);
			if (text != null && !text.isEmpty()) {
				// The image parameter is replaced by its resolved form, so later readers see the
				// full path.
				text = PathResolver.getInstance().resolveRelative(
						AppConfig.getServerUrl(), text);
				data.params.put(AttributeNames.attrImage, text);
				this.loadImage(text);
			}
		}
	}
	
	public void clearItems() {
		for(RequestData data : items){
			data.release();
		}
		items.clear();
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			translateItemTexts();
			this.view = new CoverFlowPanelView(page.getHost().getContext(),
					this);
			((CoverFlowPanelView) this.view).bindData();
		}
	}

	@Override
	public void layoutView() {
		setSize(-1, -2);
		selectId = properties.get(AttributeNames.attrText);
		properties.put("useagent", "false");
		this.selector = new SizeSpec();
		// Falls back to items 0.6 by 0.5 of the page width when no item-size is given.
		this.selector.parseSize(this.getAttribute("item-size",
				"pageWidth*0.6,pageWidth*0.5"));
		if (this.page.listViews != null) {
			// indexOf prevents adding the same list twice when layoutView runs again.
			if (this.page.listViews.indexOf(this) < 0)
				this.page.listViews.add(this);
		} else {
			this.page.listViews = new ArrayList<NodeListView>();
			this.page.listViews.add(this);
		}
	}
	
	@Override
	public void notifyChanged(){
		// Calls during the one-second window are absorbed, so ten quick changes cause one adapter
		// refresh.
		if(!refreshPending){
			refreshPending = true;
			((CoverFlowPanelView) NodeListView.this.view).postDelayed(refreshTask, 1000L);
		}
	};


	@Override
	public void setOrder(int orderId) {
		super.setOrder(orderId);
		// Moves the wheel only when orderId indexes an existing item; the stored order is set
		// either way.
		if (this.items.size() > orderId) {
			((CoverFlowPanelView) this.view).getWheel().setSelection(orderId,
					true);
		}
	}
	
	
	@Override
	public void release(){
		((CoverFlowPanelView)view).release();
		super.release();
	}
	
}
