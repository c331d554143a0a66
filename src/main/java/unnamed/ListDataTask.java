/*
 * Turns an XML reply into list items and page updates and passes UI work to the client as
 * ExecutableStep actions. When refreshOnly is set, execute starts a GetDataTask on a new thread;
 * otherwise it treats requestKey itself as the XML and parses it at once. parseXmlData walks the
 * children of the first data element: listitem nodes fill the bound list's pending items, datanode
 * nodes update a component, a section or a nested list, and form, hidden and droplist nodes go to
 * the page. Then finishListUpdate builds the items and queues a refresh, or emptyMessage is
 * dispatched when no element was found.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 列表数据异步加载任务。
 *
 * <p>该类负责把服务端 XML 形式的列表数据转成真实的列表项，
 * 或者在需要时先调用 POST 请求，再解析返回结果。</p>
 */
public class ListDataTask extends Task  {
	public final String taskName = "GetListItemTask";     // 异步任务标识。
	/**
	 * 使用POST方式发送请求
	 */
	public final String httpMethod="POST";
	/**
	 * Passed to GetDataTask together with the method in fetchData.
	 */
	public final boolean allowCache = true;
	/**
	 * Volatile because the parse loop and ListDataAttributeApplyAction both read it, and they may run on
	 * different threads.
	 */
	public volatile boolean parseCancelled = false; // 为 true 时停止解析

	public boolean refreshOnly = false; // 为 true 时先通过网络请求数据
	public String requestId;
	/**
	 * Taken from the listener's context in the constructor; every UI action in this class is
	 * queued through it.
	 */
	final Client client;//客户端

	public String pageUrl;
	/**
	 * List that listitem nodes directly under data are added to; if it is null, those items are
	 * only logged and dropped.
	 */
	public ListContainer listComponent;
	public PagingDiv formComponent;
	/**
	 * Kept so onFinish can cancel the request.
	 */
	GetDataTask httpTask = null;
	public String loadingHint;
	public String emptyMessage;
	public String failMessage;
	public String successMessage;
	public String loadingMessage;
	public String successAction = null;

	WebPage page;
	/**
	 * Set by parseXmlData to the failure reason: #1 for empty input, #2 for no child list, #3 for
	 * a read error, #4 for any other error, or the parser's own message.
	 */
	protected String errorMessage;
	/**
	 * Chooses the action that ends an update: true gives ListItemLoadedAction or
	 * ListRefreshAction, false gives ListItemRefreshAction or PageRefreshAction.
	 */
	public boolean useAsync=true;//刷新类型
	public String requestKey;//数据key

	@SuppressWarnings("static-access")
	public ListDataTask(WebPage page, boolean refreshOnly, String dataKey) {
		super();
		// The client comes from a global holder, so the holder's listener must be in place before
		// a task is built.
		this.client=(Client)ClientHolder.getInstance().getListener().getContext();

		this.page = page;
		this.requestKey=dataKey;
		this.refreshOnly = refreshOnly;
	}

	/**
	 * 解析数据，并按结果分发成功或失败的提示动作
	 * @param stringData XML 数据
	 */
	private void parseAndDispatch(String stringData) {
		try {
			// The text is encoded as UTF-8, which the parser reads by default.
			boolean hasResult=this.parseXmlData(stringData.getBytes("UTF-8"));//更新控件
			// Only cancelled is checked here, not parseCancelled. A parse stopped by parseCancelled still
			// dispatches a message.
			if(!this.cancelled)
			{
				if(hasResult)
				{
					if(!StringUtils.isEmpty(this.successMessage))
					{
						ActionDispatcher.dispatchSilently(this.successMessage);
					}
				}
				else{
					if(!StringUtils.isEmpty(this.failMessage))
					{
						ActionDispatcher.dispatchSilently(this.failMessage);
					}
				}
			}

		} catch (Exception e) {
			// Errors such as an unsupported encoding are only printed, and no message is
			// dispatched in that case.
			e.printStackTrace();		
			}
	}

	/**
	 * Needs at least two attributes with id first, and overload is honoured only as the second.
	 * Example: id="a" overload="true" color="red" applies overload and color to component a, lays
	 * it out and queues a refresh; without overload, the attributes go to
	 * ListDataAttributeApplyAction instead.
	 */
	private synchronized void parseComponentNode(Node Node) {// 通过定义同步关键字方法同时只能由一个线程调用。
		NamedNodeMap attrMap;
		boolean override = false;
		if (Node != null) {
			attrMap = Node.getAttributes();
			int attrCount = attrMap.getLength();
			// Nodes with fewer than two attributes, and any node once parsing is cancelled, are
			// ignored.
			if (parseCancelled || attrCount < 2)
				return;
			Node attributeNode = attrMap.item(0);
			String attrName = attributeNode.getNodeName().toLowerCase();
			String targetId = null;
			if (attrName.equals("id")) {
				targetId = attributeNode.getNodeValue();

				attributeNode = attrMap.item(1);
				attrName = attributeNode.getNodeName().toLowerCase();
				if (attrName.equals("overload")) {
					String attrValue = attributeNode.getNodeValue()
							.toLowerCase();
					if (attrValue.equals("true")) {
						override = true;
					}
				}
				if (!StringUtils.isEmpty(targetId)) {
					Component idComponent = page.controlsById.get(targetId);
					if (idComponent != null) {
						if (override) {
							for (int i = 1; i < attrCount; i++) {
								attributeNode = attrMap.item(i);
								attrName = attributeNode.getNodeName()
										.toLowerCase();
								String attrValue = attributeNode
										.getNodeValue();
								idComponent.applyProperty(attrName, attrValue, "",
										true);
							}
							idComponent.layoutView();
							client.execute(new ListDataComponentRefreshAction(
									this, idComponent));
						} else {
							client.execute(new ListDataAttributeApplyAction(
									this, attrCount, attrMap, idComponent));
						}

					}
					// 添加到section
					else {
						// With no component of that id, the attributes after id go into a matching
						// item or else a section; if neither exists, the node is dropped.
						RequestData section = page.findItem(targetId);
						if (section == null) {
							section = page.getSection(targetId);
						}
						if (section != null) {
							for (int i = 1; i < attrCount; i++) {
								attributeNode = attrMap.item(i);
								attrName = attributeNode.getNodeName()
										.toLowerCase();
								String attrValue = attributeNode
										.getNodeValue();
								section.put(attrName, attrValue);
							}
						}

					}

				}
			}

		}

	}

	/**
	 * Fills the named container's pending items from its listitem children and sends form and
	 * hidden children to the page. It then builds the items, flushes the session and queues the
	 * action chosen by useAsync. A component that is not a ListContainer gets nothing.
	 */
	private synchronized void applyListItems(NodeList listitems,
			String componentID) {// 通过定义同步关键字方法同时只能由一个线程调用。
		Component component = page.controlsById.get(componentID);
		if (component == null
				&& (!(component instanceof PagedSearchView) || !(component instanceof ListContainer))) {
			AppLog.logInfo("listitem", "comp null");
		} else {
			if (component instanceof ListContainer) {

				Vector<ToggleItem> listitem = ((ListContainer) component).pendingItems;
				// 如果不为空，表示该容器还有未执行刷新前的添加项目！
				if (listitem == null) {
					listitem = ((ListContainer) component).pendingItems = new Vector<ToggleItem>();

				}

				// New items are appended to any already pending rather than replacing them.
				for (int i = 0; i < listitems.getLength(); i++) {

					Node listNode = listitems.item(i);
					if (listNode != null) {
						if (listNode.getNodeType() == Node.ELEMENT_NODE) {

							String nodeName = listNode.getNodeName().toLowerCase();

							if (nodeName.equals("listitem")) {
								NamedNodeMap attrNames = listNode.getAttributes();
								String nameString = null;
								String valueString = null;
								ToggleItem item = new ToggleItem();
								for (int j = 0, count = attrNames.getLength(); j < count; j++) {
									Node attrNode = attrNames.item(j);
									if (attrNode != null) {
										if (attrNode.getNodeType() == Node.ATTRIBUTE_NODE) {
											nameString = attrNode.getNodeName().toLowerCase();
											valueString = attrNode.getNodeValue();
											item.properties.put(nameString, valueString);
										}
									}
								}
								listitem.addElement(item);// 项目列表元素
							} else if (nodeName.equals("form")) {
								page.parseSection(listNode);

							} else if (nodeName.equals("hidden")) {
								// The hiddenfordisplay section is created on first use and reused
								// after that, so hidden values from several nodes collect in one
								// section.
								if (page.getSection("hiddenfordisplay") == null) {
									page.sections.put("hiddenfordisplay",
											new PageMap("hiddenfordisplay"));
								}
								page.parseItem(page
										.getSection("hiddenfordisplay"),
										listNode);
							}
						}
					}
				}

				((ListContainer) component).buildPendingItems();

				// Items are built and the session flushed before the action is queued, so the
				// action sees the finished list.
				page.getSession().flush();

				ExecutableStep listAction = this.useAsync?new ListItemLoadedAction(this,component):new ListItemRefreshAction(this,component);
				this.client.execute(listAction);
			}
		}

	}



	/**
	 * 获取节点的 id 属性（须为第一个属性）
	 *
	 * @param Node
	 * @return id，没有时为 null
	 */
	private String getNodeId(Node Node) {
		String id = null;
		NamedNodeMap attrMap;
		attrMap = Node.getAttributes();
		int attrCount = attrMap.getLength();
		// 需要至少一个属性
		if (attrCount >= 1) {
			Node attributeNode = attrMap.item(0);
			String attrName = attributeNode.getNodeName().toLowerCase();
			// Only the first attribute is checked; an id in any other position yields null.
			if (attrName.equals("id")) {
				id = attributeNode.getNodeValue();
			}
		}
		return id;
	}

	/**
	 * Copies every attribute of a listitem node, with lowercased names, into a new ToggleItem
	 * appended to listComponent's pending items. Example: Name="x" Val="1" gives properties name=x
	 * and val=1.
	 */
	private void addListItem(Node listNode) {

		if (listComponent == null) {
			AppLog.logInfo("listitem", "comp null");
			return;
		}

		if (listComponent.pendingItems == null) {
			listComponent.pendingItems = new Vector<ToggleItem>();
		}
		Vector<ToggleItem> listitem = listComponent.pendingItems;
		NamedNodeMap attrNames = listNode.getAttributes();
		String nameString = null;
		String valueString = null;
		ToggleItem item = new ToggleItem();
		for (int j = 0, count = attrNames.getLength(); j < count; j++) {
			Node attrNode = attrNames.item(j);
			if (attrNode != null) {
				if (attrNode.getNodeType() == Node.ATTRIBUTE_NODE) {
					nameString = attrNode.getNodeName().toLowerCase();
					valueString = attrNode.getNodeValue();
					item.properties.put(nameString, valueString);
				}
			}
		}
		listitem.addElement(item);// 项目列表元素

	}

	/**
	 * 列表方式，提交刷新预处理
	 */
	public void finishListUpdate() {
		// Requires listComponent to be set; it builds the pending items, flushes the session and
		// queues ListRefreshAction or PageRefreshAction according to useAsync.
		listComponent.buildPendingItems();
		page.getSession().flush();
		ExecutableStep listAction = this.useAsync?new ListRefreshAction(this):new PageRefreshAction(this);
		this.client.execute(listAction);
	}

	public void fetchData(String timeInfo, String userDevice) {
		// Runs the request on a new thread using the POST method with caching enabled.
		httpTask = new GetDataTask(this);
		httpTask.setParams(timeInfo, userDevice, this.httpMethod,
				this.allowCache, true);
		new Thread(httpTask).start();
	}

	public void sendRequest(String content, boolean hasToken) {
		// Only queues ShowListLoadingDialogAction; no request is started here.
		ShowListLoadingDialogAction loadAction = new ShowListLoadingDialogAction(
				this, content, hasToken);
		this.client.execute(loadAction);
	}
	public boolean isSameRequest(ListDataTask task){
		// Two tasks match when requestKey is equal and refreshOnly is the same; requestKey must
		// not be null.
		return this.requestKey.equals(task.requestKey)&&this.refreshOnly==task.refreshOnly;
	}
	/**
	 *
	 * 解析服务端返回的 XML 数据
	 *
	 * @param xml
	 *            XML 文档
	 * @return 成功与否
	 */
	public boolean parseXmlData(byte[] xml) {
			// Starts true and becomes false only on empty input, a missing child list or a thrown
			// error.
			boolean hasData = true;
			if (xml != null && xml.length != 0) {
				ByteArrayInputStream is = null;
				try {
					// 获取Dom解析器工厂
					DocumentBuilderFactory dbf = XmlFactoryHolder.getFactory();
					// 获取Dom解析器
					DocumentBuilder builder = dbf.newDocumentBuilder();
					// 不解析外部实体
					builder.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							// Every external entity resolves to empty text, so referenced
							// documents are not read.
							return new InputSource(new StringReader(""));
						}
					});
					is = new ByteArrayInputStream(xml);
					// 把xml文档转换成Dom树
					Document doc = builder.parse(is);
					// 获取根节点
					Element root = doc.getDocumentElement();
					// 获取首个数据节点data
					NodeList listNodes = null;
					// Only the first data element under the root is read; if there is none, the
					// null value makes the next line throw, which ends as #4.
					Element data = (Element) root
							.getElementsByTagName("data").item(0);
					// 获取data数据节点下所有子节点
					listNodes = data.getChildNodes();
					if (listNodes == null) {
						hasData = false;
						errorMessage = "加载数据失败#2";
					} else {

						boolean hasValidNode = false;
						// parseCancelled is checked before each node, so a cancel stops the parse part
						// way through the document.
						for (int i = 0; i < listNodes.getLength()
								&& !parseCancelled; i++) {
							Node listNode = listNodes.item(i);

							if (listNode != null) {
								if (listNode.getNodeType() == Node.ELEMENT_NODE) {
									String nodeName = listNode.getNodeName()
											.toLowerCase();

									// 列表页
									if (nodeName.equals("listitem")) {

										hasValidNode = true;
										addListItem(listNode);

									} else if (nodeName.equals("datanode")) {
										// A datanode with children is a nested list for the
										// component named by its id, and one without children is a
										// property update; an empty id still counts as valid data.
										NodeList subListNodes = listNode
												.getChildNodes();
										if (subListNodes != null
												&& subListNodes.getLength() > 0) {
											String id = getNodeId(listNode);
											if (StringUtils.isEmpty(id)) {
												hasValidNode = true;
												continue;
											}
											applyListItems(subListNodes, id);
											hasValidNode = true; // 容器类型，至少符合条件了
										} else {
											parseComponentNode(listNode);
											hasValidNode = true;
										}

									} else if (nodeName.equals("form")) {
										hasValidNode = true;
										page.parseSection(listNode);

									} else if (nodeName.equals("hidden")) {
										hasValidNode = true;
										if (page
												.getSection("hiddenfordisplay") == null) {
											page.sections
													.put("hiddenfordisplay",
															new PageMap(
																	"hiddenfordisplay"));
										}
										page.parseItem(
												page.getSection("hiddenfordisplay"),
												listNode);
									} else {

										// Any other element counts as valid data, though only
										// droplist is acted on.
										hasValidNode = true;
										if (nodeName.equals("droplist")) {
											page.updateDropList(listNode);
										}

									}

								}
							}
						}//end for

						// 刷新界面
						// 如果没有任何有效数据，则中断更新
						if (!hasValidNode) {
							// hasData stays true even when the data is empty, so the caller still
							// dispatches successMessage. parseCancelled is set only when an
							// emptyMessage exists.
							if (!StringUtils.isEmpty(emptyMessage)) {
								ActionDispatcher
										.dispatchSilently(emptyMessage);
								this.parseCancelled = true;
							}
						} else {
							// Runs when at least one element was seen, including when
							// parseCancelled stopped the loop after that.
							finishListUpdate();
						}
					}
				} catch (SAXException e) {
					hasData = false;
					e.printStackTrace();
					errorMessage = e.getMessage();
				} catch (IOException e) {
					hasData = false;
					e.printStackTrace();
					errorMessage = "加载数据失败#3";
				} catch (Exception e) {
					hasData = false;
					e.printStackTrace();
					errorMessage = "加载数据失败#4";
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			} else {
				hasData = false;
				errorMessage = "加载数据失败#1";
			}

			return hasData;

	}



	/**
	 * 仅刷新时先请求数据，否则直接解析 requestKey 中的数据
	 *
	 */
	@Override
	public void execute() {

		if (this.refreshOnly)
		{
			// In refresh mode, requestKey is sent as the second request parameter instead of being
			// parsed.
			this.fetchData(page.getUserAgent(), this.requestKey);
		} 
		else 
		{
			this.parseAndDispatch(this.requestKey);
		}
	}

	/**
	 * 清除监听对象
	 */	
	@Override
	public void clearCallback() {
		super.clearCallback();			
	}

	@Override
	public void onFinish() {
		// Only cancelled is set, not parseCancelled, so a parse already running continues to the end.
		AppLog.logInfo("cache", "getdatatask cancel");
		this.cancelled = true;
		if (httpTask != null) {
			httpTask.cancel();
		}
	}

	public void dispatchRefresh() {
		// Queues the action that dismisses the list loading dialog.
		DismissListLoadingAction action = new DismissListLoadingAction(this);
		client.execute(action);
	}
}
