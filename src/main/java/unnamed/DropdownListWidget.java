/*
 * Dropdown widget backed by a SelectSpinner, with its options kept as RequestData in items.
 * Options come from markup nodes, addItem, commands or bound text, and onCommand, onBindText and
 * notifyChanged reload the spinner. getOffset reads the selected position live from the spinner,
 * so getExtraText, getDefaultText and getMeasuredHeight return the text or value of that option.
 * setOrder moves the selection after checking it against the adapter, while the selectedIndex
 * property only records an index. layoutView also registers the widget in the page's
 * dropdownWidgets list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DropdownListWidget extends BaseItem {
	private String listName;
	/**
	 * Options shown by the spinner; the getters index this list by the spinner's selected
	 * position.
	 */
	public ArrayList<RequestData> items = new ArrayList<>();
	private String defaultValue="";
	/**
	 * Kept as is unless layoutView finds an item-color-press property, which is parsed into it.
	 */
	public int color = -16776961;
	
	

	public DropdownListWidget(){
		getStyleAttributes().setAttribute("border-type", "round");
	}

	public void setSelectedValue(String value) {
		properties.put(AttributeNames.attrSelectedIndex,value);
	}

	/**
	 * Linear scan that returns the first item whose nameid param equals the argument, or null. The
	 * argument must not be null.
	 */
	public RequestData findItemByNameId(String nameid) {
		RequestData item = null;
		
		for (RequestData node : this.items) {
			if (nameid.equals(node.params.get("nameid"))) {
				item = node;
				return item;
			}
		}
		
		return item;
	}

	/**
	 * The last item whose value matches is selected through setOrder, and true is returned if any
	 * matched.
	 */
	public boolean selectItemByValue(String value) {
		boolean found = false;
		int index = 0;
		
		// The loop never breaks, so a later match overwrites the index of an earlier one.
		for(RequestData temp : items) {
			if (value.equals(temp.getValue())) {
				index = items.indexOf(temp);
				found = true;
			}
		}
		if (found) {
			setOrder(index);
		}
		return found;
	}

	@Override
	public int getOffset() {
		return ((SelectSpinner)(this.view)).getSelectedItemPosition();
	}

	@Override
	public int getChildCount() {
		return this.items.size();
	}

	@Override
	public void setExtraText(String value) {
		super.setExtraText(value);
	}

	@Override
	public void putPropertyIfAllowed(String key, String value) {
		// selectedIndex is not passed to the superclass. Its number moves the spinner and is also
		// stored in properties. A non-numeric value throws NumberFormatException.
		if (AttributeNames.attrSelectedIndex.equalsIgnoreCase(key)) {
			this.setOrder(Integer.parseInt(value));
			setSelectedValue(value);
		} else
			super.putPropertyIfAllowed(key, value);
	}

	/**
	 * dynamic add RequestData from node
	 * @param node -sub org.w3c.dom.Node of current page element
	 * @param client	- page the new RequestData belongs to
	 */
	public void addItemFromNode(Node node,WebPage client) {
		if (node == null)
			return ;

		try {
			NamedNodeMap attrs = node.getAttributes();
			int len = attrs.getLength();
			Node temp = null;
			RequestData item = new RequestData();
			item.client = client;
			for (int i = 0; i < len; i++) {
				temp = attrs.item(i);
				if (temp != null) {
					// Attribute names are lowercased, so the nameid and id lookups below match any
					// case used in the markup.
					String key = temp.getNodeName().toLowerCase();
					item.put(key, temp.getNodeValue());
				}
			}

			String name = item.getParam("nameid");

			// Falls back to the id attribute and copies it into nameid, so later nodes with the
			// same id merge into this item.
			if (name == null || name.isEmpty()) {
				name = item.getParam("id");
				if (name != null && !name.isEmpty())
					item.put("nameid", name);
			}
			// Items without any key are always appended, so repeated keyless nodes give duplicate
			// options.
			if (name == null || name.isEmpty()) {
				this.items.add(item);
				return;
			}
			RequestData old = findItemByNameId(name);
			if (old == null)
				this.items.add(item );
			else {
				// An existing item with the same nameid is updated in place. Each new attribute
				// overwrites the old one, other old attributes remain, and the temporary item is
				// released.
				for (Map.Entry<String, String> entry : item.params.entrySet()) 
					old.params.put(entry.getKey(), entry.getValue());
				item.release();
			}
		} catch (Exception ex) {
			// Failures are printed and not rethrown.
			ex.printStackTrace();
		}

	}

	@Override
	public void onCommand(Object[] params) {
		// Fewer than two parameters do nothing and extra ones are ignored. Both are converted with
		// toString, so a null element throws.
		if (params.length >= 2) {
			this.addItem(params[0].toString(), params[1].toString());
			((SelectSpinner) this.view).reloadItems();
		}
	}

	/**
	 * 添加一个下拉项
	 * 
	 * @return 返回新加上去的
	 */
	public RequestData addItem(String text, String value) {
		RequestData list = new RequestData();
		list.client = this.page;
		list.params.put(AttributeNames.attrText, text);
		// The text and the value are stored separately.
		list.params.put(AttributeNames.attrValue, value);
		
		this.items.add(list);
		
		return list;
	}
	
	

	@Override
	public String getExtraText() {
		// With no items the superclass text is used. Otherwise the result is the text of the
		// option at the spinner position.
		return this.items.size() > 0 ? this.items.get(getOffset()).params.get(AttributeNames.attrText) : super.getExtraText();
	}

	@Override
	public String getDefaultText() {
		if (this.items.size() > 0) {
			int position = getOffset();
			// A missing value param is returned as an empty string.
			return this.items.get(position).params.get(AttributeNames.attrValue) == null ? "" : this.items.get(position).params.get(AttributeNames.attrValue);
		}
		return super.getDefaultText();
	}
	
	@Override
	public void release() {
		if(items!=null) {
			for(RequestData request:items) {
				request.release();
			}
			items.clear();
			// After release the widget must not be used again, because items is null.
			items=null;
		}
		super.release();
	}
	
	// if you donot want send it, return 0;
	// if you want send, return > 0
	@Override
	public int getMeasuredHeight() {
		String value = null;
		// Returns 0 with no items or no elementId. Otherwise it hands elementId and the selected
		// option's value to the page and returns 1 if the page accepts the pair.
		if (this.items.size()<=0) {
			return 0;
		}
		if (StringUtils.isEmpty(elementId)){
			return 0;
		}
		value = this.items.get(getOffset()).params.get(AttributeNames.attrValue);

		if (page.addParam(elementId, value)) {
			return 1;
			
		}	else {
			AppLog.logDebug("head-hidden", "setvalue error:"+this.elementId);
			return 0;
		}
	}

	@Override
	public void onBindText(String text) {
		this.clearItems();
		// Entries are text:value[:nameid] separated by semicolons. For example, "A:1;B:2:k" gives
		// options A (1) and B (2, nameid k). An entry without a colon is dropped, and one with
		// four or more parts keeps its text and value but gets no nameid.
		String source[] = text.split(";");
		for (String str : source) {
			String[] tempSource = str.split(":");
			if (tempSource != null && tempSource.length > 1) {
				RequestData item = addItem(tempSource[0], tempSource[1]);
				if(tempSource.length == 3){
					item.params.put("nameid", tempSource[2]);
				}
			}
		}
		
		((SelectSpinner) this.view).reloadItems();
	}
	
	public String getSelectedValue() {
		// Returns the stored selectedIndex string, or "-1" when the property is absent.
		String value = properties.get(AttributeNames.attrSelectedIndex);
		if(value == null || value == "")
			value = "-1";
		return value;
	}
	
	public String getListName() {
		 return listName;
	}
		
	/**
	 * 清除列表
	 */
	public void clearItems() {
		for(RequestData tempItem : this.items) {
			tempItem.release();
		}
		this.items.clear();
	}
	public void refreshView() {
		((SelectSpinner)(this.view)).reloadItems();
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new SelectSpinner(page.getHost().getContext(), this);
			((SelectSpinner)(this.view)).bindData();
		}
	}
	
	@Override
	public void onExecute(Object[] params) {
		// Appends one option. If nothing was recorded as selected yet, it records index 0 in
		// properties without moving the spinner.
		if(params != null && params.length == 2) {
			this.addItem(params[0].toString(), params[1].toString());
			String selectedItem = this.getSelectedValue();
			if(selectedItem.equals("-1"))
				this.setSelectedValue("0");
		}
	}

	@Override
	public void layoutView() {
		// full width, height wraps the content
		setSize(-1, -2);
		listName = properties.get(AttributeNames.attrOnSelectedChange);
		String strColor = properties.get("item-color-press");
		if(strColor != null && strColor != "") {
			color = ColorParser.parseColor(strColor);
		}
		
		// Adds the widget to the page's dropdownWidgets once and creates the list on first use.
		// The indexOf check stops repeated layouts from adding it twice.
		if(page.dropdownWidgets!=null){
			if(page.dropdownWidgets.indexOf(this)< 0)
				page.dropdownWidgets.add(this);
		} else {
			page.dropdownWidgets = new ArrayList<DropdownListWidget>();
			page.dropdownWidgets.add(this);
		}
	}
	
	@Override
	public void notifyChanged() {
		if(view != null) {
			((SelectSpinner)this.view).reloadItems();
		}
		
	}

	@Override
	public void setOrder(int pos) {
		// 设置选择
		super.setOrder(pos);
		// Any Exception or Error here, including a call made before the view exists, is swallowed.
		try {
			SelectSpinner selectSpinner = (SelectSpinner) this.view;
			int count = selectSpinner.getAdapter().getCount();
			// super.setOrder has already run, but out-of-range positions leave the spinner alone.
			// With 3 options, -1 and 3 are both ignored.
			if (pos < 0 || pos > (count - 1 ))
				return;

			// Clears the flag that the showlist event sets before opening the list.
			selectSpinner.ignoreSelection = false;
			selectSpinner.setSelection(pos);
		} catch (Exception ex) {

		} catch (Error error) {

		}
	}

	@Override
	public void onEvent(Object[] params) {
		// showlist opens the dropdown. clearlist resets the recorded selection to -1 and empties
		// both items and the spinner.
		if(params != null && params.length == 1 && params[0].toString().equalsIgnoreCase("showlist")) {
			((SelectSpinner)this.view).ignoreSelection = true;
			((SelectSpinner)this.view).performClick();
		} else if(params != null && params.length == 1 && "clearlist".equalsIgnoreCase(params[0].toString())) {
			this.setSelectedValue("-1");
			this.clearItems();
			((SelectSpinner)this.view).clearItems();
		}
	}

}
