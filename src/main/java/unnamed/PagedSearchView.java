package unnamed;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Children are sorted by type in addChild: only ToggleItems become list children; a StyleApplier
 * or SplitLineElement is held in its own field.
 */
public class PagedSearchView extends ContainerComponent {
	private String selectedIndex;
	private String getItemFailedMsg;
	private String pageIndex = "1";
	private String head;
	private String overload;
	private String recordCount;
	private String pageCount;
	private String isJietui;
	private String pageSize;
	private String searchValue;
	StyleApplier selectedAdapter = null;
	SplitLineElement selectedPart = null;
	Vector<ToggleItem> items ;
	
	
	
	public PagedSearchView() {
		super();
		getItemFailedMsg = "";
		pageIndex = "1";
		head = "";
		selectedAdapter = null;
		selectedPart = null;
		overload = "";
		recordCount = "0";
		pageCount = "0";
		isJietui = "false";
		pageSize = "1";
		searchValue = "";
		items = new Vector<ToggleItem>();
	}

	

	public String getRecordCount() {
		return recordCount;
	}

	public String getPageCount() {
		return pageCount;
	}

	public String getIsJietui() {
		return isJietui;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getHead() {
		return head;
	}



	public String getPageIndex() {
		return pageIndex;
	}



	public StyleApplier getSelectedAdapter() {
		return selectedAdapter;
	}



	public Vector<ToggleItem> getItems() {
		return items;
	}



	public void showFailMessage(){
		if (!StringUtils.isEmpty(getItemFailedMsg)) {
			ActionDispatcher.dispatchAsync(
					PageNavigator.getInstance().getCurrentPage(), getItemFailedMsg + ";", "", (byte) 1);
		}
	}

	public void setPageIndex(String pIndex) {
		this.pageIndex = pIndex;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new PagedListView(this.page.getHost()
					.getContext(), this);
			((PagedListView) this.view).initList();
		}
	}

	@Override
	public void onAddChildren(ArrayList<Component> children) {
		// applyFullWidth builds a PagedListView whatever overload says, so the view's own type
		// picks the path, as in release.
		if (this.view instanceof PagedListView) {
			((PagedListView) this.view).appendItems(children);
		} else {
			((ItemListView) this.view).loadItems(children);
		}
	}

	@Override
	public void onSetChildren(ArrayList<Component> children) {
		if (this.view instanceof PagedListView) {
			((PagedListView) this.view).addItems(children);
		} else {
			((ItemListView) this.view).setItems(children);
		}
	}
	
	@Override
	public void addChild(Component part) {
		// The parent is set before the type check, so a part of any other type still gets this
		// parent but is not kept.
		part.setParent(this);
		if (part instanceof ToggleItem) {
			items.add((ToggleItem) part);
			children.add(part);
		} else if (part instanceof StyleApplier) {
			// A later StyleApplier replaces an earlier one; only the last one is kept.
			selectedAdapter = (StyleApplier)part;
		} else if (part instanceof SplitLineElement) {
			selectedPart = (SplitLineElement)part;
		}
		
	}
	
	@Override
	public void layoutView() {
		setSize(-1, -2);
		getItemFailedMsg = properties.get("getitemfailed");
		selectedIndex = properties.get(AttributeNames.attrSelectedIndex);
		searchValue = properties.get(AttributeNames.attrSearchValue);
		head = resolveText(properties.get(AttributeNames.attrRefreshUrl));
		pageIndex = properties.get(AttributeNames.attrPageIndex);
		overload = getAttributeOrEmpty("overload");
		isJietui = getAttributeOrEmpty("isjietui");
		 // These attribute defaults are "1", unlike the "0" counts the constructor sets.
		 recordCount = getAttribute("recordcount", "1");
		 pageCount = getAttribute("pagecount", "1");
		  pageSize = getAttribute("pagesize", "1");
		// A missing or empty page index becomes "2" here, not the constructor's "1".
		if (StringUtils.isEmpty(pageIndex)) {
			pageIndex = "2";
		}
	}

	@Override
	public int getMeasuredHeight() {
		// Always returns 0. It writes to the page only when there are children.
		if (children == null || children.size() == 0) {
			return 0;
		} else {
			try{
				page.addParam("searchvalue", searchValue);
				page.addParam("pageindex", pageIndex);
			String Selected = "";
			// Joins the labels of items whose clickable is exactly "true". A comma goes before
			// each label after the first one added: if item 0 is skipped and items 1 and 2
			// have labels a and b, the result is "a,b".
			for(int i =0;i< items.size();++i){
				ToggleItem comp = items.elementAt(i);
				if (StringUtils.isEmpty(comp.getClickable())) {
					continue;
				} else if (comp.getClickable().equals("true")) {
					if(Selected.length()==0){
						Selected += comp.getScriptLabel();
					}else{
						Selected += ("," + comp.getScriptLabel());
					}
				}else {
					continue;
				}
			}
			// Any exception here is printed, and the method still returns 0.
			page.addParam(elementId, Selected);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	@Override
	public void release(){
		// How the view is released depends on its concrete type.
		if(view!=null){
			if(view instanceof ItemListView){
				((ItemListView)view).release();
			}
			else if(view instanceof PagedListView){
				((PagedListView)view).releaseResources();
			}
		}
		if(items!=null)items.clear();
		selectedAdapter=null;
		selectedPart=null;
		super.release();
	}
	

}
