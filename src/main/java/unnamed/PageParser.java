/*
 * Parses an XML UI document into a tree of Component objects, building it breadth-first through
 * the pending queue of NodeHolder pairs. parseElement and parseResponse each create a root
 * component, apply its attributes and queue it. processPending then takes queued holders one by
 * one, builds components for their element children through addChild and queues those in turn.
 * Certain tag names are handed to the WebPage context instead of becoming components.
 * registerElement stores the first component of several kinds in fields read through the getters,
 * and these fields and the queue stay shared across calls until reset.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * UI文档解析类，接收XML文档，解析UI并生成内存对象树
 * 
 */
public class PageParser {
  
	/**
	 * Slots filled by registerElement, each with the first component of its type that it sees;
	 * later matches leave a filled slot as it is.
	 */
	CacheItem page;
	PaddedView header;
	LabelElement footer;
	PayloadItem sidebar;
	MenuElement menu;
	DetailItem message;
	HelloWorldView toolbar;
	HorizontalLayoutElement popup;
	ScriptPage imageCache;
	ElementFactory factory;
	/**
	 * FIFO queue of holders whose child nodes have not yet been turned into components.
	 */
	LinkedList<NodeHolder> pending = new LinkedList<NodeHolder>();
	/**
	 * Set by parseResponse when it fails or finds no known root tag.
	 */
	String errorMessage = null;
	/**
	 * True when parseResponse built a "message" root rather than a "page" root.
	 */
	public boolean messageMode = false;
	/**
	 * Owning page; the no-argument constructor leaves it null, and then parseElement skips the
	 * session flush.
	 */
	private WebPage context;
	
	public PageParser() {
	}
	
	public PageParser(WebPage w) {
		context = w;
	}
	
	/**
	 * Builds the child's component from its tag name, creating the shared factory on first use;
	 * addChild skips the child when this yields null.
	 */
	private void resolveElement(NodeHolder holder) {
		if (factory == null) {
			factory = new ElementFactory();
		}
		String typename = holder.node.getNodeName();
		holder.template = factory.createElement(typename);
	}
	
	private void applyAttributes(NodeHolder holder) {
		//设置Template所属的WebPage对象
		holder.template.setPage(context);
		
		//遍历节点属性，设置到Template.properties
		NamedNodeMap attrs = holder.node.getAttributes();
		int count = attrs.getLength();
		
		//1、对CData元素，将CData内容保存到属性中
		if (holder.template instanceof ValueHolder) {
			// For a ValueHolder, the values of all child nodes are joined and trimmed into
			// attrFunction instead of being turned into child components.
			StringBuffer sb = new StringBuffer();
			try {
				for (int i=0; i<holder.node.getChildNodes().getLength(); i++) {
					Node childNode = holder.node.getChildNodes().item(i);
					if (childNode != null) {
						String cdata = childNode.getNodeValue();
						if (cdata != null && cdata.length() > 0) {
							sb.append(cdata);
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			holder.template.properties.put(AttributeNames.attrFunction, sb.toString().trim());
		}
		//2、将节点属性保存到properties中
		for (int i=0; i<count; i++) {
			Node attr = attrs.item(i);
			if (attr != null) {
				String key = attr.getNodeName();
				String value = attr.getNodeValue();
				// Empty values are skipped; keys are lower-cased, so "Width" and "width" share one
				// key and the later one wins.
				if (value != null && value.length() > 0) {
					holder.template.properties.put(key.toLowerCase(), value);
				}
			}
		}
		//3、将Template转换成原生态UI；ToggleItem仅在父节点同为PagedSearchView和ListContainer时转换。
		if (!(holder.template instanceof ToggleItem) 
			|| holder.template.getParent() instanceof PagedSearchView 
			&& holder.template.getParent() instanceof ListContainer 
			) {
			// A template other than ToggleItem is always turned into a view; a ToggleItem is
			// turned into one only when its parent is both a PagedSearchView and a ListContainer.
			if (holder.template instanceof StyleApplier) {
				((StyleApplier)holder.template).registerById();
			}
			else {
				holder.template.layoutView();
			}
		}
	}
	
	private void linkElements(NodeHolder parent, NodeHolder child) {
		parent.template.addChild(child.template);
		child.template.setParent(parent.template);
	}
	
	/**
	 * Builds the component tree from the first element named xmlNode, or from the document root,
	 * and returns the root component, or null when parsing fails or the factory yields no root.
	 * With section "message" only the root is built and its children are not parsed.
	 */
	public Component parseElement(InputStream is, String xmlNode, String section) {
		Component c = null;
		pending.clear();
		try {
			DocumentBuilder builder = XmlFactoryHolder.getFactory().newDocumentBuilder();
			Document doc = builder.parse(is);
			
			ElementFactory rootFactory = new ElementFactory();
			//创建NodeHolder，指向Document文档根元素
			NodeHolder holder = new NodeHolder(this);
	        //创建新的节点，如有，则解析指定的XmlNode。
	        if (!StringUtils.isEmpty(xmlNode)) {
	        	NodeList list = doc.getElementsByTagName(xmlNode);
	        	if (list != null && list.getLength() > 0) {
	        		holder.node = list.item(0);
	        	}
	        }
	        // With an empty or unmatched xmlNode, the document element is used and its tag name
	        // picks the root component type.
	        if (StringUtils.isEmpty(xmlNode) || holder.node == null) {
	        	Element n = doc.getDocumentElement();
	        	holder.node = n;
	        	xmlNode = n.getNodeName();
	        }
			Component root = rootFactory.createElement(xmlNode);
			if (root != null) {
				holder.template = root;
				// The root is registered before its attributes are applied, whereas addChild
				// registers each child after applying them.
				registerElement(holder.template);
				applyAttributes(holder);
				if (section != null && section.equalsIgnoreCase("message")) {
					//仅处理顶层节点，忽略所有顶层以下节点。
					c = root;
				}
				else {
					//解析子节点
					pending.add(holder);
					processPending();
					if (this.context != null) {
						// Pending session tasks are flushed once the whole tree has been built.
						this.context.getSession().flushTasks(true);
					}
					if (is != null) {
						is.close();
					}
					pending.clear();
					c = root;
				}
			}
		}
		catch (Exception e) {
			// Errors are printed and the queue emptied; c is still null here, so the caller gets
			// null.
			e.printStackTrace();
			pending.clear();
		}
		return c;
	}
	
	/**
	 * Returns the first CDATA section of each element named nodeName, joined in document order;
	 * two matches holding "a" and "b" give "ab". Elements without CDATA add nothing, and a parse
	 * error gives "". The string is turned into bytes with the platform default charset.
	 */
	public String getCdataText(String nodeName, String xml) {
		StringBuffer sb = new StringBuffer();
		try {
			ByteArrayInputStream bs = new ByteArrayInputStream(xml.getBytes());
			DocumentBuilder builder = XmlFactoryHolder.getFactory().newDocumentBuilder();
			Document doc = builder.parse(bs);
			
			NodeList list = doc.getElementsByTagName(nodeName);
			for (int i=0; i<list.getLength(); i++) {
				Node n = list.item(i);
				if (n.getChildNodes().getLength() > 0) {
					for (int j=0; j<n.getChildNodes().getLength(); j++) {
						Node c = n.getChildNodes().item(j);
						if (c.getNodeType() == Node.CDATA_SECTION_NODE) {
							sb.append(c.getNodeValue());
							break;
						}
					}
				}
			}
			return sb.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 队列传递属性值
	 * 为父节点创建子节点，设置相关属性
	 */
	public void processPending() {
		while(!pending.isEmpty()) {
			NodeHolder parent = pending.poll();
			//过滤掉自己保存Value的控件
			if (parent.template != null && !(parent.template instanceof ValueHolder)) {
				//创建父节点的子节点
				int count = parent.node.getChildNodes().getLength();
				for (int i=0; i<count; i++) {
					Node node = parent.node.getChildNodes().item(i);
					if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
						String typename = node.getNodeName().toLowerCase();
						// Tag names are compared in lower case; datasource, form and hidden
						// elements are handed to the page context and get no component.
						if ("datasource".equals(typename)) {
							this.context.parseTrigger(node);
						}
						else if ("form".equals(typename)) {
							this.context.parseSection(node);
						}
						else if ("hidden".equals(typename)) {
							// Hidden elements all go into one "hiddenfordisplay" section, which is
							// created the first time one is seen.
							PageMap attachment = this.context.sections.get("hiddenfordisplay");
							if (attachment == null) {
								attachment = new PageMap("hiddenfordisplay");
								this.context.sections.put("hiddenfordisplay", attachment);
							}
							this.context.parseItem(attachment, node);
						}
						else if (
								"droplistitem".endsWith(typename) && parent.template instanceof DropdownListWidget
								) {
							((DropdownListWidget)parent.template).addItemFromNode(node, this.context);
						}
						else if (
								"galleryitem".endsWith(typename) && parent.template instanceof NodeListView
								) {
							((NodeListView)parent.template).parseNode(node, this.context);
						}
						else if (
								"flowitem".endsWith(typename) 
								&& parent.template instanceof FlowGroup
								) {
							((FlowGroup)parent.template).parseNode(node, this.context);
						}
						else {
							// Any other element becomes a child component; addChild queues it, so
							// the tree fills level by level.
							NodeHolder holder = new NodeHolder(this);
							holder.node = node;
							addChild(parent, holder);
						}
					}
				}
				parent.clear();
			}
		}
	}
	
	/**
	 * The else-if chain means a component matching several types fills only the first empty slot
	 * it reaches in this order.
	 */
	public void registerElement(Component component) {
		if (page == null && component instanceof CacheItem) {
			page = (CacheItem)component;
		}
		else if (popup == null && component instanceof HorizontalLayoutElement) {
			popup = (HorizontalLayoutElement)component;
		}
		else if (header == null && component instanceof PaddedView) {
			header = (PaddedView) component;
		}
		else if (sidebar == null && component instanceof PayloadItem) {
			sidebar = (PayloadItem) component;
		}
		else if (menu == null && component instanceof MenuElement) {
			menu = (MenuElement) component;
		}
		else if (message == null && component instanceof DetailItem) {
			message = (DetailItem) component;
		}
		else if (toolbar == null && component instanceof HelloWorldView) {
			toolbar = (HelloWorldView) component;
		}
		else if (imageCache == null && component instanceof ValueHolder) {
			// The first ValueHolder's value is wrapped in a ScriptPage, after which its value and
			// properties are cleared.
			imageCache = new ScriptPage(((ValueHolder)component).getValue(), this.context);
			((ValueHolder)component).setValue(null);
			component.properties.clear();
		}
		else if (footer == null && component instanceof LabelElement) {
			footer = (LabelElement) component;
		}
	}
	
	public void addChild(NodeHolder parent, NodeHolder child) {
		//创建子节点对应的Element
		resolveElement(child);
		//绑定父子关系
		if (child.template != null) {
			// Linking comes first so that applyAttributes can see the parent when it decides
			// whether to convert a ToggleItem.
			linkElements(parent, child);
			applyAttributes(child);
			registerElement(child.template);
			pending.add(child);
		}
	}
	
	/**
	 * Parses a server response and returns true once the tree is built. A "message" section, or
	 * any <message> element, gives a DetailItem root keyed "message". Otherwise a <page> element
	 * gives a CacheItem root keyed "page". With neither, errorMessage is set and false is
	 * returned.
	 */
	public boolean parseResponse(InputStream is, String section, byte[] content) {
		boolean ok = false;
		try {
			//解析document
			DocumentBuilder builder = XmlFactoryHolder.getFactory().newDocumentBuilder();
			Document doc = builder.parse(is);
			NodeList template = null;
			Component root = null;
			if (section != null && section.equalsIgnoreCase("message")) {
				template = doc.getElementsByTagName("message");
				root = new DetailItem();
				root.setKey("message");
				messageMode = true;
			}
			else {
				messageMode = false;
				template = doc.getElementsByTagName("message");
				if (template.getLength() > 0) {
					root = new DetailItem();
					root.setKey("message");
					messageMode = true;
				}
				else {
					template = doc.getElementsByTagName("page");
					if (template.getLength() > 0) {
						root = new CacheItem();
						root.setKey("page");
					}
					else {
						//过滤掉无效的document根节点，不认识的标签
						errorMessage = "responseData is distake";
						if (is != null) {
							is.close();
						}
						return false;
					}					
				}
			}
            //创建新的节点
			NodeHolder holder = new NodeHolder(this);
			holder.node = template.item(0);
			holder.template = root;
			registerElement(holder.template);
			applyAttributes(holder);
			//处理页面缓存
			if (!StringUtils.isEmpty(holder.template.getKey()) 
					&& holder.template.getKey().equals("page")) {
				// A cache key equal to attrCheck, "true" or "GET", ignoring case, stores the raw
				// content bytes; otherwise a non-empty cache file path has its encoded name added
				// to the page cache index.
				String cacheKey = ((CacheItem)holder.template).getCacheKey();
				if (!StringUtils.isEmpty(cacheKey) && (cacheKey.equalsIgnoreCase(AttributeNames.attrCheck)
						|| cacheKey.equalsIgnoreCase("true")
						|| cacheKey.equalsIgnoreCase("GET"))) {
					((CacheItem)holder.template).updateCache(content, cacheKey);
				}
				else {
					String path = ((CacheItem)holder.template).getCacheFile();
					if (!StringUtils.isEmpty(path)) {
						String name = PathResolver.getInstance().encodePath(path);
						PageCacheIndex.getInstance().add(name);
					}
				}
			}
			pending.add(holder);
			processPending();
			// Success is set only after every queued node has been processed.
			ok = true;
			if (is != null) {
				is.close();
			}
		}
		catch (SAXException e) {
			e.printStackTrace();
			ok = false;
			errorMessage = e.getMessage();
		}
		catch (IOException e) {
			e.printStackTrace();
			// Read failures store a fixed message, while parse and other errors store the
			// exception's message.
			errorMessage = "加载数据失败#3";
		}
		catch (Exception e) {
			e.printStackTrace();
			ok = false;
			errorMessage = e.getMessage();
		}
		finally {
			if (is != null) {
				try {
					// Closes the stream again on every path; an error from close is ignored.
					is.close();
				}
				catch (IOException e) {
				}
			}
		}
		return ok;
	}
	
	public CacheItem getPage() {
		return page;
	}
	
	public PaddedView getHeader() {
		return header;
	}

	public LabelElement getFooter() {
		return footer;
	}

	public PayloadItem getSidebar() {
		return sidebar;
	}
	
	public MenuElement getMenu() {
		return menu;
	}
	
	public HorizontalLayoutElement getPopup() {
		return popup;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	public DetailItem getMessage() {
		return message;
	}
	
	public ScriptPage getImageCache() {
		return imageCache;
	}
	
	/**
	 * Drops all registered components, the factory and the context, and empties the pending queue
	 * before setting it to null.
	 */
	public void reset() {
		factory = null;
		page = null;
		header = null;
		footer = null;
		sidebar = null;
		menu = null;
		message = null;
		toolbar = null;
		popup = null;
		imageCache = null;
		pending.clear();
		pending = null;
		context = null;
	    factory = null;
	}
}
