/*
 * Wraps one WebPage and lets script code call page-level actions by name. dispatch first matches
 * built-in names (element lookup, timers, data loading, shake detection, title and URL, popups),
 * then LocalFunctions, then the calling script page's own functions. It returns a ScriptValue or
 * null. Static helpers wrap a given page, the current page, or a page found in history by title.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

public class ScriptBridge
{
	public WebPage page=null;
	public ScriptBridge(WebPage page)
	{
		this.page=page;
	}

	public static ScriptBridge ofCurrent()
	{return new ScriptBridge(PageNavigator.getInstance().getCurrentPage());}//创建一个当前page的包装对象


	/**
	 * Walks back from the current page through getPageBack(1), getPageBack(2) and so on. It
	 * returns the first page whose title equals the name ignoring case, and returns null at the
	 * first null page.
	 */
	public static ScriptBridge findByName(String pageName)
	{
		WebPage frame=PageNavigator.getInstance().getCurrentPage();
		int i=1;
		while(frame!=null)
		{
			if(frame.navigator.getTitle().equalsIgnoreCase(pageName))
			{
				return new ScriptBridge(frame);
			}
			frame=PageNavigator.getInstance().getPageBack(i);
			i++;
		}
		return null;
	}

	public static ScriptBridge wrap(WebPage page)
	{return new ScriptBridge(page);}

	private void loadDataByXml(Object[] args)
	{
	}

	/**
	 * 停止所有线程
	 */
	private void clearAllIntervals()
	{
		page.stopThreads();
	}
	/**
	 * 从远程路径加载数据
	 * @param args
	 *	0：请求地址
	 *	1：重试地址，可用"||"分隔，后接空数据提示
	 *	2、3、4：提示信息
	 *	5："add"、"cache"，或"true"表示缓存
	 *	6：缓存键
	 *	7："add"
	 *	8、9："true"
	 */
	private void loadDataByUrl(Object[] args)
	{
		// Fewer than five arguments make the call do nothing.
		if (args.length >= 5)
		{
			WebPage page=this.page;
			String url = args[0].toString();
			url = PathResolver.getInstance().resolveRelative(page.getSessionId(), url);
			DataTask dt=new DataTask(page,true,url);
			String tmpRetry=args[1].toString();
			// Example: "retry.do||No data" sets retryUrl to "retry.do" and emptyTip to "No data";
			// without "||", neither field is set.
			int sepIndex=tmpRetry.indexOf("||");
			if(sepIndex>=0)
			{
				dt.retryUrl=tmpRetry.substring(0, sepIndex);
				dt.emptyTip=tmpRetry.substring(sepIndex+2);
			}

			dt.successTip=args[2].toString();
			dt.failTip=args[3].toString();
			dt.noticeTip=args[4].toString();
			// Index 5 is read only when at least six arguments are given: "add" sets loading and
			// "cache" sets saveFile.
			if (args.length>=6)
			{
				String tempparam=args[5].toString();
				if ("add".equalsIgnoreCase(tempparam))
				{dt.loading=true;}
				else if ("cache".equalsIgnoreCase(tempparam))
					dt.saveFile=true;

				// Caching needs index 5 to be "true" and at least seven arguments. Indexes 7, 8
				// and 9 are then checked as a chain, so forceReload is read only when index 7 is
				// "add", and hasLastPage only when index 8 is "true".
				if (args.length>=7&&args[5].toString().equalsIgnoreCase("true"))
				{
					dt.saveFile=true;
					String tmpstr = args[6].toString();
					if(!StringUtils.isEmpty(tmpstr))
					{
						dt.cacheKey = PathResolver.getInstance().encodePath(tmpstr);
					}
					else
						dt.cacheKey = null;
					if (args.length>=8&&args[7].toString().equalsIgnoreCase("add"))
					{
						dt.loading=true;
						if (args.length >= 9&&args[8].toString().equalsIgnoreCase("true"))
						{
							dt.forceReload = true;
							if(args.length >= 10&&args[9].toString().equalsIgnoreCase("true"))
							{
								dt.hasLastPage = true;
							}
						}
					}
				}
			}
			page.getSession().addSingleTask(dt);
			page.getSession().flush();
		}
	}
	/**
	 * 查询一个列表项
	 * @param id
	 * @return
	 */
	private RequestData findItem(String id)
	{
		return page.findDropListItem(id);
	}
	/**
	 * 查询其他类型控件
	 * @param id
	 * @return
	 */
	private RequestData findElement(String id)
	{
		return page.findItem(id);
	}
	/**
	 * 开启一个线程
	 * @param args
	 * @return
	 */
	private String setInterval(Object[] args)
	{
		AppLog.logInfo("MYTREAD", "set");
		// Fewer than two arguments return an empty string. Otherwise argument 1 is passed first
		// and argument 0 second to startThread.
		if(args==null||args.length <2) return "";
		return page.startThread(args[1].toString(),(args[0].toString())).toString();
	}
	/**
	 * 关闭传感器
	 */
	private void stopShakeDetector()
	{
		ClientHolder.getInstance().getClient().resetProgress();//关闭传感器
	}
	/**
	 * 开启传感器
	 * @param args
	 */
	private void startShakeDetector(Object[] args)
	{
		// Argument 0, when present, is parsed as an int for showProgress, otherwise 2000 is used.
		// A non-numeric value throws NumberFormatException to the caller.
		if (args.length >= 1)
		{
			String value = args[0].toString();
			//可以设置传感器幅度
			int temp=Integer.parseInt(value);
			ClientHolder.getInstance().getClient().showProgress(temp);
		}
		else
		{
			ClientHolder.getInstance().getClient().showProgress(2000);
		}
		if (args.length >= 2)
		{
			String value = args[1].toString();
			// defaultDelay is static on Client, so it affects every later shake detection, not just
			// this page.
			Client.defaultDelay=Integer.parseInt(value);
		}
	}
	/**
	 * 停止一个线程
	 * @param threadId
	 */
	private void clearInterval(String threadId)
	{
		AppLog.logInfo("MYTREAD", "clear :"+threadId);
		page.stopThread(threadId);
	}

	/**
	 * 调用Action
	 * @param action 方法名
	 * @param args 参数列表
	 */
    public ScriptValue invoke(String action,Object[] args)
    {
    	return dispatch(page.animator,action,args);
	}

    public ScriptValue dispatch(ScriptPage caller,String action,Object[] args)
    {
    	ScriptValue result=null;
    	// If every lookup misses, the result still wraps the null collection with type 4, so an
    	// unknown id yields a non-null ScriptValue.
    	if (action.equals("getElementById")||action.equalsIgnoreCase("getelementbyid"))
		{
    		//依次查找控件、集合控件、单独存放的对象和列表项
    		RequestData element=findElement(args[0].toString());
    		if(element!=null)
    		{
    			result=new ScriptValue((byte) 9,element);
    		}
    		else
    		{
    			Component collection=findCollection(args[0].toString());
    			if(collection!=null)
    			{
    				result=new ScriptValue((byte) 4,collection);
    			}
    			else
				{
					RequestData reqData = page.findGalleryItem(args[0].toString());
					if(reqData!=null)
					{
						result=new ScriptValue((byte) 9,reqData);
					}
					else
					{
						reqData = findItem(args[0].toString());
						if(reqData!=null)
						{
							result=new ScriptValue((byte) 9,reqData);
						}
						else
						{
							result=new ScriptValue((byte) 4,collection);
						}
					}
				}
    		}
		}
		else if (action.equalsIgnoreCase("setinterval"))
		{
			result=new ScriptValue((byte) 2,this.setInterval(args));
		}
		else if (action.equalsIgnoreCase("clearinterval"))
		{
			this.clearInterval(args[0].toString());
		}
		else if (action.equalsIgnoreCase("clearallinterval"))
		{
			this.clearAllIntervals();
		}
		else if (action.equalsIgnoreCase("loaddatabyurl"))
		{

			this.loadDataByUrl(args);
		}
		else if (action.equalsIgnoreCase("loaddatabyxml"))
		{
			this.loadDataByXml(args);
		}
		else if(action.equalsIgnoreCase("startshakedetector")){
			this.startShakeDetector(args);
		}
		else if(action.equalsIgnoreCase("stopshakedetector")){
			this.stopShakeDetector();
		}
		else if (action.equalsIgnoreCase("getPageTitle"))
		{
			return new ScriptValue(PageNavigator.getInstance().getCurrentPage().navigator.getSubtitle());
		}
		else if (action.equalsIgnoreCase("getPageUrl"))
		{
			return new ScriptValue(PageNavigator.getInstance().getCurrentPage().navigator.getCacheFile());
		}
		else if(action.equalsIgnoreCase("show"))
		{
			// Makes the wrapped page's host the global listener, which ScriptDispatcher.postCall
			// later reads for its context.
			ClientHolder.getInstance().setListener(page.getHost());
		}
		else if(action.equalsIgnoreCase("showgraypopup"))//弹出灰色窗口
		{
			// Requires exactly one argument, otherwise returns null. The page is fetched with GET
			// and the fetcher is released as soon as fetchPage returns.
			if(args==null || args.length!=1)
				return null;
			String url = args[0].toString();
			url = PathResolver.getInstance().resolveRelative(page.getSessionId(), url);

			CachingPageFetcher session=new CachingPageFetcher(page, false);
			session.fetchPage("GET", false, url, page.getUserAgent());
			session.release();
		}
		else if(action.equalsIgnoreCase("hidegraypopup"))//隐去灰色窗口
		{
			try
			{
				Client client=ClientHolder.getInstance().getClient();
				// The popup is hidden by a HideGrayPopupTask passed to client.execute rather than
				// directly; failures here are printed and ignored.
				client.execute(new HideGrayPopupTask(this, client));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
    	else if (LocalFunctions.isFunctionName(action))
		{
    		Object value = LocalFunctions.invoke(action, args);
    		if(value!=null&&value instanceof ScriptValue)
    			return (ScriptValue) value;
    		else
    			return null;
		}
    	else
    	{
    		ScriptFunction item;
    		// Last, the caller's own script functions are searched. An unknown name falls through
    		// and returns the current result, which is null here.
    		if((item=caller.functions.get(action))!=null)
    		{
	    		Object value = item.call(args);
	    		if(value!=null&&value instanceof ScriptValue)
	    		{
	    			return (ScriptValue) value;
	    		}
	    		else
	    		{
	    			return null;
	    		}
    		}
    	}
		return result;
    }

    public Component findCollection(String name)
    {
        return page.getControl(name);
    }
}
