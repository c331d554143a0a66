/*
 * Loads XML data for a WebPage from a cache file, an inline string or a network request, and
 * applies it to the page's components, list containers and sections. execute picks the source from
 * loadLocal and saveFile; the network path goes through DataRequest, which calls back into
 * parseBytes and saveCache. parseBytes walks the children of the first data element and updates
 * the page or queues UI steps on the client, raising pendingCount once per queued step. onFinish
 * sets the two cancel flags that the loops check, and reset clears them for reuse.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.lanvelix.creditspace.Client;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DataTask extends Task
{
	//DataTask中的局部变量有一部分是在reset的时候要重置的
	public final String taskName = "GetDataTask";
	public final String method = "POST";
	public final boolean cacheEnabled = true;
	
	/**
	 * Volatile because click listeners and onFinish set it while the worker thread is parsing or
	 * polling.
	 */
	public volatile boolean requestCancelled = false;//为DataRequest准备
	public boolean hasLastPage = false;//向后台发送最后的页面结构，而不是用本地的数据
	public boolean loadLocal = false;
	public boolean loading = false;
	public boolean saveFile = false;
	public String cacheKey;
	public String successTip = null;
	public String retryUrl = null;
	public String noticeTip = null;
	public String failTip = null;
	public String emptyTip = null; 
	public boolean forceReload = false;
	
	DataRequest request = null;
	/**
	 * Number of queued UI steps not yet run: it is raised after each client.execute here and
	 * lowered by the step itself.
	 */
	public volatile int pendingCount = 0;
	/**
	 * Shared with ShowRetryDialog as both the monitor it notifies and the holder of the confirmed
	 * answer; reset clears confirmed.
	 */
	DialogResult gate = new DialogResult();
	
	WebPage page;
	
	public String pageId = null;
	public String dataName;
	protected String errorMessage;
	public boolean parseOk = true;
	final Client client;
	
	public DataTask(WebPage page, boolean loadLocal, String dataName)
	{
		client = ClientHolder.getInstance().getClient();
		this.page = page;
		this.dataName = dataName;
		this.loadLocal = loadLocal;
		requestCancelled = false;
		cancelled = false;
		saveFile = false;
		successTip = null;
		retryUrl = null;
		noticeTip = null;
		failTip = null;
		forceReload = false;
		loading = false;
		request = null;
		cacheKey = null;
	}
	
	/**
	 * Returns the value of the first attribute only when its name is id in any case; otherwise it
	 * returns null.
	 */
	private String getIdAttribute(Node n)
	{
		String attrId = null;
		NamedNodeMap nodeAttrbites = n.getAttributes();
		if(nodeAttrbites.getLength()>=1)//id属性必须
		{
					Node nodeAttr =  nodeAttrbites.item(0);
				    String attrName = nodeAttr.getNodeName();
					String attrValue = nodeAttr.getNodeValue();
					attrName = attrName.toLowerCase();
					if(attrName.equals("id"))
					{
						attrId = attrValue;
					}
		}
		return attrId;
	}
	
	/**
	 * Appends listitem children as ToggleItems to the container's pendingItems and sends form and
	 * hidden children to the page. It then builds the items and queues one step: ListCommitAction
	 * while loading, otherwise ListContainerRefreshAction.
	 */
	private synchronized void fillListItems(NodeList items,String listid)
	{
		Component c = page.controlsById.get(listid);
		if(c!=null ||((c instanceof PagedSearchView) &&(c instanceof ListContainer)))
		{
			
		}
		else
		{
			
			AppLog.logInfo("listitem", "comp null");
			return;
		}
		if(c instanceof ListContainer)
		{
			if(((ListContainer) c).pendingItems==null)
			{
			((ListContainer) c).pendingItems=new Vector<ToggleItem>();
			}
		Vector<ToggleItem> listitems = ((ListContainer) c).pendingItems;
		
		for (int i = 0; i <items.getLength(); i++) 
		{
				Node n = items.item(i);
				if(n==null)
				{
					continue;
				}
				if(n.getNodeType()==Node.ELEMENT_NODE)//start element
				{
					String nodeName = n.getNodeName();
					nodeName = nodeName.toLowerCase();
					if(nodeName.equals("listitem"))
					{
						NamedNodeMap nodeAttrbites = n.getAttributes();
						ToggleItem item = new ToggleItem();
						int alen = nodeAttrbites.getLength();
						// Every attribute node is copied under its lowercased name.
						for(int j = 0;j<alen; j++)
						{
							Node nodeAttr =  nodeAttrbites.item(j);
							if(nodeAttr==null||nodeAttr.getNodeType()!=Node.ATTRIBUTE_NODE)
							{
								continue;
							}
						    String attrName = nodeAttr.getNodeName();
							String attrValue = nodeAttr.getNodeValue();
							attrName = attrName.toLowerCase(); 
							item.properties.put(attrName,attrValue);
						} 
						listitems.add(item);
					}
					else if(nodeName.equals("form"))
					{
						page.parseSection(n);
					}
					else if(nodeName.equals("hidden")) 
					{
						// All hidden children share one hiddenfordisplay section, created on first
						// use.
						if(page.getSection("hiddenfordisplay")==null)
						{
							page.sections.put("hiddenfordisplay", new PageMap("hiddenfordisplay"));
						}
						page.parseItem(page.getSection("hiddenfordisplay"), n);
					}
					
				}
		}
		//更新listcontainer
			((ListContainer) c).buildPendingItems();
			page.getSession().flush();
			ExecutableStep task= null;
			if(loading)
				task=new ListCommitAction(this, c);
			else{
				task=new ListContainerRefreshAction(this, c);
			}
			client.execute(task);
			pendingCount++;
			}
	}
	
	/**
	 * Returns false without reading when the task is already cancelled.
	 */
	private boolean loadFile(File file)
	{
		if(cancelled)
		{
			return false;
		}
		FileReadUtils fu = new FileReadUtils();
		byte[] content = fu.readBytes(file);
		boolean rtn = parseBytes(content);
		return rtn;
	}
	
	/**
	 * Used when loadLocal is false: dataName itself holds the XML, and successTip or failTip
	 * follows unless the task is cancelled.
	 */
	private void handleResponse(String xml)
	{
		try
		{
			boolean rtn = parseBytes(xml.getBytes());
			if(!cancelled)
			{
				if(rtn)
				{
					if(!StringUtils.isEmpty(successTip))
					{
						ActionDispatcher.dispatchSilently(successTip);
					}
				}
				else
				{
					if(!StringUtils.isEmpty(failTip))
					{
						ActionDispatcher.dispatchSilently(failTip);
					}
				}
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Needs at least two attributes, with id first. If the second is overload="true", every
	 * attribute from index 1 is set with putProperty, the view is laid out and
	 * ComponentRefreshAction is queued; otherwise AttributeApplyAction is queued. For id=a
	 * overload=true w=5, both overload and w are set. With no component for the id, the attributes
	 * go to the matching item or section.
	 */
	private synchronized void updateComponent(Node n)
	{
		if(n==null)
		{
			return;
		}
		NamedNodeMap nodeAttrbites = n.getAttributes();
		int alen = nodeAttrbites.getLength(); 		
		
		String id = null;
		boolean overload = false;
		if(requestCancelled)
			return;
		if(alen>=2)
		{
			//1．取id,如果没找到id返回,
			Node nodeAttr =  nodeAttrbites.item(0);
		    String attrName = nodeAttr.getNodeName();		
		    attrName = attrName.toLowerCase();
			if(attrName.equals("id"))
			{
				id = nodeAttr.getNodeValue();
			}
			else
				return;
			//2．取overload属性，如果overload为false(或者没有)，则更新属性,如果overload为true,则更新并重绘控件
			nodeAttr =  nodeAttrbites.item(1);
			attrName = nodeAttr.getNodeName();		
		    attrName = attrName.toLowerCase();
		    
			if(attrName.equals("overload"))
			{
				String value = nodeAttr.getNodeValue();
				value = value.toLowerCase();
				overload = (value.equals("true"));
			}
			
		}
		else
		{
			return;
		}
		//3．根据id取控件，如果取得了就更新属性，如果没取到，则取数据项
		Component component = null;
		if(StringUtils.isEmpty(id))
			return;
		component = page.controlsById.get(id);
		if(component!=null)//4．更新属性(设置，如果是覆盖则调用setproperty方法)
		{
			if(overload)
			{
				//1. 设置属性
				//2. 重新布局
				//3. 调用主线程重绘
				for(int j = 1;j<alen; j++)
				{
					Node nodeAttr =  nodeAttrbites.item(j);
				    String attrName = nodeAttr.getNodeName();
					String attrValue = nodeAttr.getNodeValue();
					attrName = attrName.toLowerCase(); 
					component.putProperty(attrName, attrValue, true);
				} 
				component.layoutView();
				ExecutableStep task = new ComponentRefreshAction(this, component);
				client.execute(task);
				pendingCount++;
			}
			else
			{
				ExecutableStep task = new AttributeApplyAction(this, alen, nodeAttrbites, component);
				client.execute(task);
				pendingCount++;
			}
		}
		else
		{
			//10．如果控件取得为null,则获取数据项
			RequestData item = page.findItem(id);
			// findItem is tried first, and getSection only when it returns null.
			if(item!=null||(item=page.getSection(id))!=null)//5．更新数据项
			{
				for(int j = 1;j<alen; j++)
				{
					Node nodeAttr =  nodeAttrbites.item(j);
				    String attrName = nodeAttr.getNodeName();
					String attrValue = nodeAttr.getNodeValue();
					attrName = attrName.toLowerCase(); 
					item.put(attrName, attrValue);
				}  
			}
		}
	}
	
	public static void deleteCacheFile(String fileName)
	{
		File file = new File("/data/data/"+ScreenConfig.sessionId+"/datatemp/"+fileName+".d");
		if(file!=null&&file.exists())
		{
			file.delete();
		}
	}
	public static void clearCacheDir()
	{
		File cacheDir = new File("/data/data/"+ScreenConfig.sessionId+"/datatemp/");
		if(cacheDir!=null&&cacheDir.exists())
		{
			FileUtils.clearDirectory(cacheDir);
		}
		
	}
	
	/**
	 * Clears both cancel flags and the dialog answer, and releases any live request, so the task
	 * can run again.
	 */
	public void reset()
	{
		requestCancelled = false;//必须在这里第一个
		cancelled = false;
		if(request!=null)
		{
			request.cancelRequest(); 
		}
		request = null;
		gate.confirmed = false;
	}
	
	/**
	 * Runs the request on the calling thread only while this task's page is current; otherwise the
	 * new request is released and dropped.
	 */
	public void requestData(String userAgent,String param)
	{
		request = new DataRequest(this);
		request.configure(userAgent,param, method, true, true,this);  
		if(PageNavigator.getInstance().getCurrentPage()==page)
		{
			request.runWithRetry();
		}
		else
		{
			request.cancelRequest();
			request = null;
		}
	}
	
	/**
	 * The loading argument goes to the step and does not change this task's loading field.
	 */
	public void loadUrl(String url,boolean loading)
	{
		ExecutableStep task = new ShowTaskLoadingAction(this,url,loading);
		client.execute(task);
	}
	
	public boolean sameTask(DataTask otherDatatask)
	{
		return dataName.equals(otherDatatask.dataName)&&loadLocal==otherDatatask.loadLocal;
	}
	
	/**
	 * Returns true whenever the XML parses and a data element exists, even when unknown tags
	 * cleared parseOk. A missing data element throws inside the try and yields false. Parsing
	 * stops between children once requestCancelled is set.
	 */
	public boolean parseBytes(byte[] data)
	{
		parseOk = true;
		if(data==null||data.length==0)
		{
			errorMessage = "加载数据失败#1";
			return false;
		}
		ByteArrayInputStream in = null;
		try {
			DocumentBuilder builder = XmlFactoryHolder.getFactory().newDocumentBuilder();
			//禁止解析外部实体
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			in = new ByteArrayInputStream(data);
			Document doc = builder.parse(in);
			Element plist = doc.getDocumentElement();
			
			NodeList dataNodes = plist.getElementsByTagName("data");
			NodeList nl = ((Element) dataNodes.item(0)).getChildNodes();
			if(nl==null)
			{
				errorMessage = "加载数据失败#2";
				return false;
			}
			boolean parseChildSuccess = false;
			for (int i = 0; i < nl.getLength(); i++) 
			{
				if(requestCancelled)
				{
					break;
				}
				Node n = nl.item(i);
				if(n==null)
				{
					continue;
				}
				if(n.getNodeType()==Node.ELEMENT_NODE)//start element
				{
					String nodeName = n.getNodeName();
					nodeName = nodeName.toLowerCase();
					if (nodeName.equals("datanode")) 
					{
						//datanode标签处理逻辑
						NodeList items = n.getChildNodes();
						// A datanode with any child nodes, text included, is treated as a list
						// first; if it has no id it is skipped whole, and otherwise
						// updateComponent runs on it after the fill.
						if(items!=null&&items.getLength()>0)
						{
							String listName = getIdAttribute(n);
							if(StringUtils.isEmpty(listName))
							{
								parseChildSuccess = true;
								continue;
							}
							fillListItems(items, listName);
						}
						updateComponent(n);
						parseChildSuccess = true;
					}
					else if(nodeName.equals("form"))
					{
						page.parseSection(n);
						parseChildSuccess = true;
					}
					else if(nodeName.equals("hidden")) 
					{
						if(page.getSection("hiddenfordisplay")==null)
						{
							page.sections.put("hiddenfordisplay", new PageMap("hiddenfordisplay"));
						}
						page.parseItem(page.getSection("hiddenfordisplay"), n);
						parseChildSuccess = true;
					}
					else if(nodeName.equals("droplist")) 
					{
						page.updateDropList(n);
						parseChildSuccess = true;
					}
					else if(nodeName.equals("gallery")) 
					{
						page.updateGallery(n);
						// gallery and flowgroup updates are followed by a session flush.
						page.getSession().flush();
						parseChildSuccess = true;
					}
					else if(nodeName.equals("flowgroup")) 
					{
						page.updateFlow(n);
						page.getSession().flush();
						parseChildSuccess = true;
					}
					else
					{
						//unknown tag
						parseOk = false;
						// An unknown tag still counts as content but clears parseOk, which stops
						// saveCache from writing this reply.
						parseChildSuccess = true;
					}
				}
				else
				{
					continue;
				}
			}
			// Only reached when data has no element children. With emptyTip set, the tip is shown
			// and requestCancelled stops the rest of the request flow.
			if(!parseChildSuccess)
			{
				if(!StringUtils.isEmpty(emptyTip))
				{
					ActionDispatcher.dispatchSilently(emptyTip);
					requestCancelled = true;
				}
			}
		}
		 catch (SAXException e)
		{
			e.printStackTrace();
			errorMessage = e.getMessage();
			return false;
		}
		 catch(IOException e2)
		 {
			e2.printStackTrace();
			errorMessage = "加载数据失败#3";
			return false;
		 }
		 catch (Exception e3)
		{
			e3.printStackTrace();
			errorMessage = "加载数据失败#4";
			return false;
		}
		finally
		{
			if(in!=null)
				try
				{
					in.close();
				} catch (IOException e)
				{
				}
		}
		return true;
	}
	
	/**
	 * Writes the raw reply into the session's datatemp directory as fileName plus .d, creating the
	 * directory with a single mkdir; returns false when the last parse met an unknown tag.
	 */
	public boolean saveCache(byte[] data,String fileName)
	{
		if(!parseOk)
			return false;
		File cacheDir = new File("/data/data/"+ScreenConfig.sessionId+"/datatemp");
		if(!cacheDir.exists())
		{
			cacheDir.mkdir();
		}
		FileUtil fu = new FileUtil();
		fu.writeBytes("/data/data/"+ScreenConfig.sessionId+"/datatemp/"+fileName+".d", data);
		return true;
	}
	
	@Override
	public void execute()
	{
		// loadLocal with saveFile tries the cache file first, after a 500 ms pause that gives
		// onFinish a chance to cancel. It goes to the network only when no file exists or the file
		// fails to parse. loadLocal without saveFile goes straight to requestData.
		if(loadLocal)
		{
			boolean loadFlag = false;
			if(saveFile)
			{
				//如果本地读取，那么本地没有数据才联网
				if(StringUtils.isEmpty(cacheKey))
				{
					//计算并设置cacheKey
					cacheKey = PathResolver.getInstance().encodePath(dataName);
				}
				// The same cacheKey is later passed to saveCache, so a reply saved from the
				// network is what this check finds on the next run.
				File file = new File("/data/data/"+ScreenConfig.sessionId+"/datatemp/"+cacheKey+".d");
				if(file!=null&&file.exists())
				{
					SystemClock.sleep(500);
					if(cancelled)
					{
						return;
					}
					loadFlag =  loadFile(file);
				}
				if(!cancelled)
				{
					if(!loadFlag)
					{
						
						requestData(page.getUserAgent(), dataName);
					}
					else
					{
						if(!StringUtils.isEmpty(successTip))
						{
							ActionDispatcher.dispatchSilently(successTip);
						}
					}
				}
			}
			else
			{
				requestData(page.getUserAgent(), dataName);
			}
		}
		else
		{
			SystemClock.sleep(500);
			if(!cancelled)
				handleResponse(dataName);
		}
		
	}
	
	@Override
	public void clearCallback()
	{
		super.clearCallback();
	}
	/**
	 * Sets both flags before releasing the request, so the parse and polling loops stop at their
	 * next check.
	 */
	@Override
	public void onFinish() {
		AppLog.logInfo("cache", "getdatatask cancel");
		cancelled = true;
		requestCancelled = true;
		if(request!=null)
		{
			request.cancelRequest(); 
		}
		request = null;
		
	}
	
	/**
	 * Called by runWithRetry after execute when retryUrl is set, and by RetryClickListener.
	 */
	public void reloadPage()
	{
		ExecutableStep task = new DismissTaskLoadingAction(this);
		client.execute(task);
	}

	/**
	 * Each task gets its own listener, bound to this instance.
	 */
	public View.OnClickListener clickListener = new RetryClickListener(this);
}
