/*
 * Collects banner entries parsed from XML nodes as RequestData items and shows them in a
 * FlowBannerView. Items must be parsed before applyFullWidth, which resolves each image path,
 * starts image loading, creates the banner, registers this group with the page as a switcher and
 * starts it. notifyChanged and FlowGroupResetTask share the scrolling flag, so calls made while a
 * refresh is pending schedule no new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class FlowGroup extends ContainerComponent {

	public ArrayList<RequestData> items = new ArrayList<RequestData>();
	public String autoScroll = "false";
	public String showTime = "10";
	
	volatile boolean scrolling = false;
	Runnable scrollTask = new FlowGroupResetTask(this);
	
	/**
	 * Linear search on the nameid parameter, returning the first match or null; id must not be
	 * null.
	 */
	public RequestData findItemById(String id)
	{
		for (RequestData item : items){
			if (id.equals(item.params.get("nameid"))){
				return item;
			}
		}
		
		return null;
	}
	
	@Override
	public void putPropertyIfAllowed(String key, String value) {
		
		super.putPropertyIfAllowed(key, value);
	}
	
	public void parseNode(Node node, WebPage parentClient)
	{
		if (node == null){
			return;
		}
		
		try {
			
			NamedNodeMap map = node.getAttributes();
			int len = map.getLength();
			RequestData item = new RequestData();
			item.client = parentClient;
			
			for (int i=0;i<len;i++){
				Node attr = map.item(i);
				if (attr != null){
					// Attribute names are lower-cased, so NameId and nameid end up under one key.
					String key = attr.getNodeName().toLowerCase();
					item.put(key, attr.getNodeValue());
				}
			}
			
			String nameId = item.getParam("nameid");
			// An entry without nameid takes its id, so id="b1" gives nameid "b1"; entries with
			// neither are appended and never merged.
			if (nameId == null || nameId.isEmpty()){
				nameId = item.getParam("id");
				if (nameId != null && !nameId.isEmpty()){
					item.put("nameid", nameId);
				}
			}
				
			if (nameId != null && !nameId.isEmpty()){
				
				RequestData existing = findItemById(nameId);
				if (existing == null) {
					items.add(item);
				}
				else {
					// A later node with an existing nameid overwrites that entry's matching
					// parameters and adds new ones; the new item is then released and not kept.
					for (Map.Entry<String,String> iterator : item.params.entrySet())
					{
						existing.params.put(iterator.getKey(),iterator.getValue());
					}
					
					item.release();
				}
			}
			else {
				items.add(item);
			}
		}
		catch (Exception ex)
		{
			// Any failure, such as a node with no attribute map, drops only that node.
			ex.printStackTrace();
		}
	}
	
	@Override
	public void destroy(boolean purge)
	{
		AppLog.logVerbose("flowGroup", "@Override_destroy");
		if (view != null)
		{
			view.removeCallbacks(null);
			if (view instanceof FlowBannerView) {
				((FlowBannerView) view).destroy();
			}

			clearItems();
		}
		
		super.destroy(true);
	}
	
	public void prepareItems()
	{
		for (RequestData item : items){
			String src = item.params.get(AttributeNames.attrImage);
			if (src != null && !src.isEmpty()) {
				src = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), src);
				// Writes the resolved path back into the item, so later readers see the resolved
				// form.
				item.params.put(AttributeNames.attrImage, src);
				loadImage(src);
			}
		}
	}
	
	public void clearItems()
	{
		for (RequestData item : items){
			item.release();
		}
		
		items.clear();
	}
	
	@Override
	public void applyFullWidth()
	{
		if (view == null){
			prepareItems();
			view = new FlowBannerView(page.getHost().getContext(), this);
			onReady();
		}
	}
	
	@Override
	public void onReady()
	{
		if (view != null){
			page.registerSwitcher(this);
			((FlowBannerView)view).start();
		}
	}
	
	@Override
	public void notifyChanged()
	{
		// The flag is set before posting, so calls during the 1000 ms delay do nothing until
		// FlowGroupResetTask clears it.
		if (view != null && !scrolling) {
			
			scrolling = true;
			((FlowBannerView)view).postDelayed(scrollTask, 1000);
		}
	}
	
	@Override
	public void onFinish()
	{
		if (view != null){
			((FlowBannerView)view).resume();
		}
	}
	
	@Override
	public void onDestroyView()
	{
		if (view != null) {
			
			((FlowBannerView)view).pause();
		}
	}


	@Override
	public void layoutView() {

		setSize(-1, -2);
		properties.put("useagent", "false");
		autoScroll = getAttribute("autoscroll", "false");
		showTime = getAttribute("showtime", "10");
	}
}
