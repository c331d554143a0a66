package unnamed;

import android.graphics.Bitmap;

import com.lanvelix.creditspace.Client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One page of the page engine: the markup at AppConfig.getServerUrl(), fetched by load() and
 * built by PageParser into components, plus the page's data (form sections, hidden items,
 * datasources), the parameters it posts, its image/data task queue and its script.
 * HttpRequestThread creates and loads it; once built, PageController shows it and PageNavigator
 * keeps it on the page stack.
 */
public class WebPage {
	/** The root &lt;page&gt; element. */
	public CacheItem navigator;
	/** The &lt;body&gt; element, laid out into the page's content frame. */
	public PayloadItem listRoot;
	/** The &lt;head&gt; element, shown in the header bar, or null. */
	public PaddedView pageStack;
	/** The &lt;foot&gt; element, shown in the footer bar, or null. */
	public HorizontalLayoutElement menuBar;
	/** The page script (the first &lt;mapscript&gt;), or null. */
	public ScriptPage animator;

	/** Controls by element id (nameid); each component registers itself. */
	public HashMap<String, Component> controlsById = new HashMap<String, Component>();
	/** Item templates (&lt;itemtemplate&gt;) by nameid. */
	public HashMap<String, Component> elementsById = new HashMap<String, Component>();
	/** Form sections and the shared "hiddenfordisplay" section, by name. */
	public HashMap<String, PageMap> sections = new HashMap<String, PageMap>();
	/** Parameters collected for the next post (addParam), name to value. */
	public HashMap<String, String> postParams = new HashMap<String, String>();
	/** The parameters the page itself was posted with; null for a GET. */
	public HashMap<String, String> pendingParams;
	/** Work lists of the submit function (LocalFunctions), created there. */
	public ArrayList<Component> dirtyControls;
	public ArrayList<RequestData> dropListItems;
	/** Drop lists and galleries of the page; they add themselves, creating the list. */
	public ArrayList<DropdownListWidget> dropdownWidgets;
	public ArrayList<NodeListView> listViews;
	/** Images of the page by key. */
	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/** Radio button groups of the page. */
	public RadioGroupManager focusManager = new RadioGroupManager();

	/** True when the page was requested by POST (with pendingParams). */
	public boolean noCache = false;
	/** Client.loadingFlag at request time: the page is a reload. */
	public boolean online = false;
	/** Whether the loading dialog of this request can be cancelled. */
	public boolean autoLoad = true;

	final PageController controller;
	final CacheManager session;
	/** The menu (&lt;menu&gt;), the "launch" panel over the content, from the parser. */
	MenuElement startPage;
	LabelElement tabs;
	/** Animated controls (picture switchers, flow banners), paused and resumed with the page. */
	final ArrayList<Component> switchers = new ArrayList<Component>();
	/** Datasources (&lt;datasource&gt;) of the page. */
	final ArrayList<DataSourceRequest> triggers = new ArrayList<DataSourceRequest>();
	/** Script timers (setInterval) by id. */
	final HashMap<String, IntervalThread> threads = new HashMap<String, IntervalThread>();
	int threadCount = 0;

	String url = "";
	String sessionKey = "";
	String method = "GET";
	boolean post = false;
	String enterAnim = "";
	String exitAnim = "";
	/** Content-MD5 of the reply the page came from. */
	String contentMd5 = "";
	/** Time stamp of the stored copy of the page, in ms, or "". */
	String cacheTime = "";
	boolean ready = false;
	boolean cancelled = false;
	boolean dirty = false;
	boolean busy = false;
	boolean aborted = false;
	NetworkSession request;

	public WebPage(PageController controller) {
		this.controller = controller;
		this.session = new CacheManager(this);
	}

	/**
	 * Fetches the page at AppConfig.getServerUrl() and builds it. A resource url (res://,
	 * resource://, local://...) is read from the assets under localxml; any other is requested
	 * with the cookies of AppConfig.getFallbackUrl(), as POST with AppConfig.cacheMap when the
	 * request method says so. A &lt;page&gt; reply becomes the controller's current page and is
	 * shown (page code 2); a &lt;message&gt; reply, a failed request or an unparsable reply is
	 * shown as an alert (PageController.resetPage). A mapToken reply sends the user to log in
	 * again. After cancel() nothing is shown.
	 */
	public void load() {
		busy = true;
		url = AppConfig.getServerUrl();
		sessionKey = AppConfig.getFallbackUrl();
		LoadingDialogManager.getInstance().showLoading(null);
		LoadingDialogManager.getInstance().setLoadingCancelable(autoLoad);
		byte[] content = null;
		String error = null;
		try {
			if (PathResolver.getInstance().isResourceUrl(url)) {
				content = new AssetReader().readAsset(url);
			}
			else {
				request = new NetworkSession(this, sessionKey, url, method);
				request.setupHeaders();
				request.addCookies();
				if (post) {
					noCache = true;
					if (AppConfig.cacheMap != null) {
						pendingParams = new HashMap<String, String>(AppConfig.cacheMap);
					}
					request.setBodyFromMap(pendingParams);
				}
				request.beforeSend();
				request.sendBody();
				if (request.getResponseCode() == 200) {
					request.saveCookies("Set-Cookie");
					if (request.hasMapToken && !StringUtils.isEmpty(request.mapToken)) {
						request.relogin(this);
						controller.sendPageMessage(5);
						return;
					}
					contentMd5 = request.getContentMd5();
					content = request.readBody();
					dirty = true;
				}
				else {
					error = "当前网络不给力,请检查网络配置";
				}
			}
			if (error == null && (content == null || content.length == 0)) {
				error = "网络连接失败";
			}
			if (error == null && !aborted) {
				PageParser parser = new PageParser(this);
				if (!parser.parseResponse(new ByteArrayInputStream(content), null, content)) {
					error = parser.getErrorMessage();
				}
				else if (parser.messageMode) {
					DetailItem message = parser.getMessage();
					controller.resetPage("", message.getTag(), message.getFileName(), message.getTarget());
				}
				else {
					navigator = parser.getPage();
					listRoot = parser.getSidebar();
					pageStack = parser.getHeader();
					menuBar = parser.getPopup();
					startPage = parser.getMenu();
					tabs = parser.getFooter();
					animator = parser.getImageCache();
					if (!aborted) {
						controller.setCurrentPage(this);
						controller.sendPageMessage(2);
					}
				}
				parser.reset();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			error = "加载数据失败";
		}
		finally {
			busy = false;
			if (request != null) {
				request.release();
				request = null;
			}
		}
		if (error != null && !aborted) {
			controller.resetPage("", null, error, null);
		}
	}

	/**
	 * Stops the running load: its request is aborted and nothing is shown.
	 */
	public void cancel() {
		aborted = true;
		NetworkSession r = request;
		if (r != null) {
			r.closeConnection();
		}
	}

	/** The controller that shows the page; its context is the Client activity. */
	public PageController getHost() {
		return controller;
	}

	/** The page's queue of image, data and cache tasks. */
	public CacheManager getSession() {
		return session;
	}

	/** The address the page was loaded from. */
	public String getSessionId() {
		return url;
	}

	/** The server whose session cookies the page's requests use (AppConfig.getFallbackUrl()). */
	public String getUserAgent() {
		return sessionKey;
	}

	/** Content-MD5 of the reply the page came from. */
	public String getBaseUrl() {
		return contentMd5;
	}

	public void setBaseUrl(String md5) {
		contentMd5 = md5;
	}

	/** Time stamp (ms) of the page's stored copy, or "". */
	public String getUrl() {
		return cacheTime;
	}

	public void setTitle(String time) {
		cacheTime = time;
	}

	public void setRequestMethod(String method, boolean post) {
		this.method = method;
		this.post = post;
	}

	public void setEnterAnim(String anim) {
		enterAnim = anim;
	}

	public void setExitAnim(String anim) {
		exitAnim = anim;
	}

	public String getEnter_ANIM() {
		return enterAnim;
	}

	public String getExit_ANIM() {
		return exitAnim;
	}

	/** Images are taken from the local cache only. */
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/** The page's stored copy is to be checked against the server (GetPageTask). */
	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/** True when the page came from the server, so its caches are written again. */
	public boolean isDirty() {
		return dirty;
	}

	/** True while load() runs. */
	public boolean isBusy() {
		return busy;
	}

	public MenuElement getStartPage() {
		return startPage;
	}

	public LabelElement getTabs() {
		return tabs;
	}

	public Component getControl(String id) {
		return controlsById.get(id);
	}

	public PageMap getSection(String name) {
		return sections.get(name);
	}

	/**
	 * The item of that name in any section, or null.
	 */
	public RequestData findItem(String id) {
		for (PageMap section : sections.values()) {
			RequestData item = section.children.get(id);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Sets the value of the item of that name, adding it to the "hiddenfordisplay" section when
	 * there is none.
	 */
	public void setItemValue(String id, String value) {
		RequestData item = findItem(id);
		if (item == null) {
			PageMap hidden = sections.get("hiddenfordisplay");
			if (hidden == null) {
				hidden = new PageMap("hiddenfordisplay");
				sections.put("hiddenfordisplay", hidden);
			}
			item = new RequestData(id);
			item.client = this;
			hidden.children.put(id, item);
		}
		item.put(AttributeNames.attrValue, value);
	}

	/** The drop list item of that nameid, or null. */
	public RequestData findDropListItem(String id) {
		if (dropdownWidgets != null) {
			for (DropdownListWidget widget : dropdownWidgets) {
				RequestData item = widget.findItemByNameId(id);
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}

	/** The gallery item of that nameid, or null. */
	public RequestData findGalleryItem(String id) {
		if (listViews != null) {
			for (NodeListView view : listViews) {
				RequestData item = view.findItemById(id);
				if (item != null) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * A &lt;form&gt;: a section named by its nameid (or id), holding the form's attributes (action,
	 * postid...) and its child items. It replaces a section of the same name.
	 */
	public void parseSection(Node node) {
		HashMap<String, String> attrs = readAttributes(node);
		String name = attrs.get("nameid");
		if (StringUtils.isEmpty(name)) {
			name = attrs.get("id");
		}
		PageMap section = new PageMap(name);
		section.params.putAll(attrs);
		section.client = this;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				parseItem(section, children.item(i));
			}
		}
		sections.put(name, section);
	}

	/**
	 * An item (hidden field) of a section: its attributes, keyed by nameid, or by id, which is then
	 * copied into nameid.
	 */
	public void parseItem(PageMap section, Node node) {
		RequestData item = new RequestData();
		item.client = this;
		item.params.putAll(readAttributes(node));
		String name = item.getParam("nameid");
		if (StringUtils.isEmpty(name)) {
			name = item.getParam("id");
			item.put("nameid", name);
		}
		section.children.put(name, item);
	}

	/**
	 * A &lt;datasource&gt;: a data request of the page. One without a delay (delay "false") is
	 * queued at once and runs once the page is shown; the others wait for fireTriggers.
	 */
	public void parseTrigger(Node node) {
		DataSourceRequest trigger = new DataSourceRequest();
		trigger.request = this;
		trigger.params.putAll(readAttributes(node));
		trigger.load();
		triggers.add(trigger);
		trigger.triggerIfMatch("false");
	}

	/** Queues the datasources whose delay equals value. */
	public void fireTriggers(String value) {
		for (DataSourceRequest trigger : triggers) {
			trigger.triggerIfMatch(value);
		}
	}

	/** Queues every datasource again. */
	public void resetTriggers() {
		for (DataSourceRequest trigger : triggers) {
			trigger.submit();
		}
	}

	/** New items for the drop list named by the node's id. */
	public void updateDropList(Node node) {
		Component target = controlsById.get(idOf(node));
		if (target instanceof DropdownListWidget) {
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					((DropdownListWidget) target).addItemFromNode(children.item(i), this);
				}
			}
			target.refreshPage();
		}
	}

	/** New items for the gallery named by the node's id. */
	public void updateGallery(Node node) {
		Component target = controlsById.get(idOf(node));
		if (target instanceof NodeListView) {
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					((NodeListView) target).parseNode(children.item(i), this);
				}
			}
			target.refreshPage();
		}
	}

	/** New items for the flow group named by the node's id. */
	public void updateFlow(Node node) {
		Component target = controlsById.get(idOf(node));
		if (target instanceof FlowGroup) {
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					((FlowGroup) target).parseNode(children.item(i), this);
				}
			}
			target.refreshPage();
		}
	}

	/**
	 * Puts a parameter for the next post. An empty name is refused.
	 */
	public boolean addParam(String name, String value) {
		if (StringUtils.isEmpty(name)) {
			return false;
		}
		postParams.put(name, value);
		return true;
	}

	/**
	 * Every control and every section puts its value into postParams; returns how many did.
	 */
	public int countChanges() {
		int count = 0;
		for (Component control : new ArrayList<Component>(controlsById.values())) {
			count += control.getMeasuredHeight();
		}
		for (PageMap section : sections.values()) {
			count += section.verify();
		}
		return count;
	}

	/** A copy of postParams. */
	public HashMap<String, String> collectParams() {
		return new HashMap<String, String>(postParams);
	}

	/**
	 * postParams as "&amp;name=value" pairs, URL-encoded in UTF-8 (the request body form).
	 */
	public void writeParams(OutputStream out) {
		try {
			for (Map.Entry<String, String> entry : postParams.entrySet()) {
				String value = entry.getValue() == null ? "" : entry.getValue();
				out.write(("&" + URLEncoder.encode(entry.getKey(), "utf-8") + "="
						+ URLEncoder.encode(value, "utf-8")).getBytes("utf-8"));
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the page's fields to url (relative to the page): they become AppConfig.cacheMap and
	 * PostPageTask loads the reply as the next page.
	 */
	public void submitPost(String url) {
		countChanges();
		AppConfig.cacheMap = collectParams();
		postParams.clear();
		((Client) controller.getContext()).execute(
				new PostPageTask(PathResolver.getInstance().resolveRelative(getSessionId(), url)));
	}

	/** Loads url (relative to the server url) as the next page. */
	public void submitGet(String url) {
		((Client) controller.getContext()).execute(new GetRequestTask(url));
	}

	public Bitmap getBitmap(String key) {
		return bitmapCache.get(key);
	}

	public void cacheBitmap(String key, Bitmap bitmap) {
		bitmapCache.put(key, bitmap);
	}

	/** An animated control (picture switcher, flow banner) of the page. */
	public void registerSwitcher(Component control) {
		if (!switchers.contains(control)) {
			switchers.add(control);
		}
	}

	/**
	 * Shown again (back navigation): the animated controls resume.
	 */
	public void onLoad() {
		for (Component control : switchers) {
			control.onFinish();
		}
	}

	/**
	 * The page leaves the stack: its animated controls pause.
	 */
	public void notifyControls() {
		for (Component control : switchers) {
			control.onDestroyView();
		}
	}

	/**
	 * The page stops being the current one: its timers stop and its queued and running tasks
	 * are cancelled.
	 */
	public void clearSession() {
		stopThreads();
		session.destroy();
	}

	/**
	 * Frees the page: timers, tasks, datasources, the component tree and the script.
	 */
	public void release() {
		clearSession();
		for (DataSourceRequest trigger : triggers) {
			trigger.reset();
		}
		triggers.clear();
		switchers.clear();
		if (navigator != null) {
			navigator.release();
		}
		if (animator != null) {
			animator.release();
		}
		for (PageMap section : sections.values()) {
			section.release();
		}
		sections.clear();
		controlsById.clear();
		elementsById.clear();
		postParams.clear();
		bitmapCache.clear();
		focusManager.clear();
		navigator = null;
		listRoot = null;
		pageStack = null;
		menuBar = null;
		startPage = null;
		tabs = null;
		animator = null;
	}

	/**
	 * setInterval: dispatches script every interval ms until stopped; returns the timer id.
	 */
	public String startThread(String interval, String script) {
		IntervalThread thread = new IntervalThread(this, Integer.parseInt(interval.trim()), script);
		String id = String.valueOf(++threadCount);
		synchronized (threads) {
			threads.put(id, thread);
		}
		thread.start();
		return id;
	}

	/** clearInterval. */
	public void stopThread(String id) {
		IntervalThread thread;
		synchronized (threads) {
			thread = threads.remove(id);
		}
		if (thread != null) {
			thread.stopped = true;
			thread.interrupt();
		}
	}

	public void stopThreads() {
		synchronized (threads) {
			for (IntervalThread thread : threads.values()) {
				thread.stopped = true;
				thread.interrupt();
			}
			threads.clear();
		}
	}

	/** Attributes of node, names lower-cased. */
	static HashMap<String, String> readAttributes(Node node) {
		HashMap<String, String> attrs = new HashMap<String, String>();
		NamedNodeMap map = node.getAttributes();
		for (int i = 0; map != null && i < map.getLength(); i++) {
			attrs.put(map.item(i).getNodeName().toLowerCase(), map.item(i).getNodeValue());
		}
		return attrs;
	}

	/** The id attribute of a data node, or its nameid. */
	static String idOf(Node node) {
		HashMap<String, String> attrs = readAttributes(node);
		return attrs.get("id") != null ? attrs.get("id") : attrs.get("nameid");
	}

	/** A script timer of the page. */
	static class IntervalThread extends Thread {
		final WebPage page;
		final int interval;
		final String script;
		volatile boolean stopped = false;

		IntervalThread(WebPage page, int interval, String script) {
			this.page = page;
			this.interval = interval;
			this.script = script;
		}

		@Override
		public void run() {
			while (!stopped) {
				try {
					Thread.sleep(interval);
				}
				catch (InterruptedException e) {
					return;
				}
				if (!stopped) {
					ActionDispatcher.dispatchAction(page, script, "", (byte) 1);
				}
			}
		}
	}
}
