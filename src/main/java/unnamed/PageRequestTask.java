package unnamed;

import android.view.View;

import com.lanvelix.creditspace.Client;

import java.util.Hashtable;

class PageRequestTask implements View.OnClickListener,Runnable {
	final PageLoader page;
	volatile boolean cancelled;
	NetworkSession connection;
	String timeOut;
	String url;
	String method;
	int resultCode;
	String callbackName;
	boolean useCache;
	boolean showLoading;
	PageRequestTask(PageLoader ref) {
		page=ref;
		timeOut=null;
		url=null;
		callbackName=null;
		useCache=false;
		showLoading=true;
		cancelled=false;
		connection=null;
	}

	public void setRequest(String timeOut,String url,String callbackName,String method,boolean useCache,boolean showLoading) {
		this.timeOut=timeOut;
		this.url=url;
		this.callbackName=callbackName;
		this.method=method;
		this.useCache=useCache;
		this.showLoading=showLoading;
	}

	public void execute(String method, boolean useCache,String timeOut,String url,String callbackName) {
		resultCode=-1;
		try{
			connection=new NetworkSession(page.listener, timeOut, url,  method);
			connection.setupHeaders();
			connection.addCookies();
			if(this.useCache && page.params!=null){
				connection.setBodyFromMap(page.params);
			}
			else{
				connection.submitBody(this.useCache);
			}
			connection.beforeSend();		
			connection.sendBody();
			int code = connection.getResponseCode();
			String message;
			byte[] body;
			switch(code){
				case 200:
				connection.saveCookies("Set-Cookie");
				if(connection.hasMapToken){
					code = 1000;
					message = connection.mapToken;
					body = null;
					break;
				}
				body = connection.readBody();
				if(body==null|| body.length==0){
					message = "网络连接失败";
					code = -1;
				}else{
					message = null;
				}
				String ff=connection.getHeader("YanZhengInfo");
				if(!StringUtils.isEmpty(ff)){
					ExecutableStep verifyTask = new VerifyCallback(this,ff,callbackName);
					page.client.execute(verifyTask);
					return;
				}
				break;
				default:
				message = "当前网络不给力,请检查网络配置";
				body = null;
				break;
			}
			if(showLoading){
				Thread.currentThread().sleep(500);
				page.scheduleReload();
			}
			if(cancelled){
				return;
			}

			if(StringUtils.isEmpty(message)){
				String text=new String(body);
				MemoryStorage.getInstance().putItem("responsetext", text);
				MemoryStorage.getInstance().putItem("responsecode", ""+code);
				String script="Callback kfc=new Callback();kfc.setResponseTextbystorage(\"responsetext\");kfc.setResponseCodebystorage(\"responsecode\");"+callbackName+"(kfc);";
				ActionDispatcher.dispatchAsync(page.listener, script, "", (byte) 1);
			}else{
				notifyFailure();
			}
		}catch(Exception ex){
		if(showLoading){
		page.scheduleReload();
		}
		ex.printStackTrace();
		if(!cancelled){
		try{
		notifyFailure();
		}catch(Exception e){
		e.printStackTrace();
		}
		}
		return;
		}finally{
		if(connection != null)
		connection.release();
		page.listener=null;
		}
	}

	private void notifyFailure() {
		Hashtable<String, ScriptFunction> temp= PageNavigator.getInstance().getCurrentPage().animator.functions;
		String failback=(callbackName+"_fail").toLowerCase();
		if(temp.containsKey(failback)){
			MemoryStorage.getInstance().putItem("responsetext", "网络连接失败");
			MemoryStorage.getInstance().putItem("responsecode", "-1");
			String script="Callback kfc=new Callback();kfc.setResponseTextbystorage(\"responsetext\");kfc.setResponseCodebystorage(\"responsecode\");"+failback+"(kfc);";
			ActionDispatcher.dispatchAsync(page.listener, script, "", (byte) 1);
		}
		else{
			Client client= (Client) ClientHolder.getInstance().getListener().getContext();
			ExecutableStep r=new NetworkErrorCallback(this, client);
			client.execute(r);
		}
	}

	@Override
	public void onClick(View dialog) {
		if(this.page.loading){
			cancelled=true;
			try{
				connection.closeConnection();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if(showLoading){
				page.scheduleReload();
			}
		}
	}


	@Override
	public void run() {
		execute(method, useCache, timeOut, url, callbackName);
	}

}
