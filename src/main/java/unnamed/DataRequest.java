/*
 * Sends one POST for a DataTask and handles what follows. execute opens a NetworkSession, picks
 * the body, reads the reply, parses it through task.parseBytes and may cache it. runWithRetry
 * wraps execute in loading-screen steps, waits for the queued UI steps, then shows a tip or a
 * retry dialog. State is shared with the task through requestCancelled, pendingCount and the gate
 * monitor.
 */
package unnamed;

import java.util.HashMap;

class DataRequest 
{
	final DataTask task;
	String url = null;
	String postData = null;
	String method = null;
	int responseCode;
	boolean pageMode = false;
	boolean autoRetry = false;
	boolean success = false;//请求是否成功
	DataTask ownerTask = null;
	NetworkSession connection = null;
	long startTime = 0;

	DataRequest(DataTask task)
	{
		this.task = task;   
		url = null;
		postData = null;
		pageMode = false;
		autoRetry = false;
		success = false;
		ownerTask = null;
		connection = null;
		startTime = 0;
	}

	public void cancelRequest()
	{
		try
		{
			if(connection!=null)
			{
				connection.release();
				connection = null;
				AppLog.logInfo("cache", "getdata is canceled");
			}
		} catch (Exception e)
		{
			AppLog.logInfo("cache", "getdata is canceled occur error");
		}
		
	}

	/**
	 * Only stores values: hasData becomes pageMode, which picks the body form in execute, and byId
	 * becomes autoRetry.
	 */
	public void configure(String targetUrl,String params,String method,boolean hasData,boolean byId,DataTask ownerTask)
	{
		this.url = targetUrl;
		this.postData = params;
		this.method = method;
		this.pageMode = hasData;
		this.autoRetry = byId;
		this.ownerTask = ownerTask;  
	}

	public boolean execute()
	{
			try 
			{
				responseCode = -1;
				try 
				{
					connection = new NetworkSession(task.page, url,postData,"POST",3);
					connection.setupHeaders();
					connection.addCookies();
					// With noCache and hasLastPage set, the page's collected params become the
					// body and postParams is cleared. Otherwise, in page mode, a non-empty pageId
					// other than "0" is posted by id and "0" adds no body, while all other cases
					// go through submitBody.
					if(task.page.noCache&&task.hasLastPage)
					{
						AppLog.logInfo("head", "add last page data");
						task.page.countChanges();
						HashMap<String, String> files = task.page.collectParams();
						connection.setBodyFromMap(files);
						files.clear();
						task.page.postParams.clear();
					}
					else 
					{
						if(pageMode&&(task.pageId!=null&&!task.pageId.equals("")))
						{
							if(!task.pageId.equals("0"))
								connection.submitForPostId(task.pageId);
						}
						else
							connection.submitBody(pageMode);
					}
					String error = null;
					connection.sendBody();
					byte[] responseBody = null;
					switch (connection.getResponseCode()) 
					{
					case 200:
					{
						if(connection==null)
							return false;

						connection.saveCookies("Set-Cookie");
						if(task.requestCancelled)
							return false;
						//如果session失效则重新登录
					
						if(connection.hasMapToken)
						{
							// requestCancelled is set before relogin, so the parse block below is
							// skipped even though responseBody stays null.
							task.requestCancelled = true;
							connection.relogin(task.page);
							break;
						}
						else
							responseBody = connection.readBody();
						if(responseBody==null||responseBody.length==0)
						{
							error = "网络连接失败";
						}
						break;
					}
					default:
					{
						error = "当前网络不给力,请检查网络配置";
					}
						break;
					}
					if((!task.requestCancelled)&&StringUtils.isEmpty(error))
					{
						// 解析
						if(responseBody.length<50)
						{
							// Replies shorter than 50 bytes are checked for a needBack= prefix;
							// the text after it is dispatched and the request ends as cancelled.
							String stringBody = new String(responseBody,"utf-8");
							if(stringBody.startsWith("needBack="))
							{
								String noticeMsg =  stringBody.substring("needBack=".length());
								ActionDispatcher.dispatchSilently(noticeMsg);
								task.requestCancelled = true;
								return false;
							}
						}
						success = task.parseBytes(responseBody);
						if(task.saveFile&&success)
						{
								task.saveCache(responseBody, task.cacheKey);
								AppLog.logInfo("datatask", "file save!");
						}
					}
					else
					{
						success = false;
					}
			
				} catch (Exception e) 
				{//net
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.release();
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				success = false;
			}
			return success;
	}
	
	public void runWithRetry()
	{
		boolean autoLoad = false;
		if(!StringUtils.isEmpty(task.retryUrl))
		{
			autoLoad = true;
		}
		// With a retryUrl, the loading screen is shown before execute and dismissed after it,
		// whatever the result.
		if(autoLoad)
		{
			task.loadUrl(task.retryUrl, task.forceReload);
		}
		boolean succeeded = false;
		succeeded = execute();
		if(autoLoad)
		{
			task.reloadPage();
		}	
		//更新，此时控件如果已经加载完，那么弹出提示消息
		if (!task.requestCancelled) {
			if (succeeded) {
				// Polls every 300 ms until each UI step queued during parsing has lowered
				// pendingCount, or the request is cancelled; a further 400 ms pause comes before
				// the success tip.
				do {
					AppLog.logInfo("objcount", "objcount" + task.pendingCount);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (task.pendingCount > 0 && !task.requestCancelled);
				AppLog.logInfo("objcount", "objcount" + task.pendingCount);
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!task.requestCancelled
						&& !StringUtils.isEmpty(task.successTip)) {
					ActionDispatcher.dispatchSilently(task.successTip);
				}
			} else {
				if (!task.requestCancelled && !StringUtils.isEmpty(task.failTip)) {
					ActionDispatcher.dispatchSilently(task.failTip);
				} else {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Posts ShowRetryDialog and blocks on gate until the dialog notifies it;
					// gate.confirmed carries the answer, and a yes releases the connection and
					// dispatches initasycdata().
					boolean result = false;
					ExecutableStep retryStep = new ShowRetryDialog(this);
					synchronized (task.gate) {
						task.client.execute(retryStep);
						try {
							task.gate.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						result = task.gate.confirmed;
						if (task.requestCancelled)
							return;
					}
					if (result) {
						cancelRequest();
						ActionDispatcher.dispatchSilently("initasycdata()");
					}
				}
			}
		}
	}
}
