package unnamed;

import android.view.View;

import com.lanvelix.creditspace.Client;

import java.util.HashMap;

public class PageLoader {
	public HashMap<String, String> params=null;
	WebPage listener;
	final Client client;
	boolean loading=false;
	public PageLoader(){
		client=ClientHolder.getInstance().getClient();
	}
	
	public void scheduleReload(){

		DismissPageLoadingCallback r=new  DismissPageLoadingCallback(this);
		client.execute(r);
	
	}
	public void loadPageWithParams(String timeOut,String url, String callback,boolean showLoading,HashMap<String, String> param,boolean fromJS) {
		params=param;
		loadPage(timeOut,url, callback, showLoading,fromJS);
	}
	
	public void loadPage(String timeOut,String url, String callback,boolean showLoading,boolean callFromJS) {
		
		if (ActivityNavigator.isInternalUrl(url)) {
			AppLog.logVerbose(this.getClass().getName(), "硬编码地址拦截到，url="+url);
			ActivityNavigator.openUrl(ClientHolder.getInstance().getClient(), "PageRequestCount", url);
		}else{
			loading=callFromJS;
			PageRequestTask r=new  PageRequestTask(this);
			r.setRequest(timeOut,url, callback, "GET",false,showLoading);
			if (showLoading) {
				postRetry("正在加载...", loading, r);
			}
			Thread th=new Thread(r);
			th.start();
			params=null;
		}
	}
	
	
	public void postRetry(final String message,final boolean canceled,final View.OnClickListener listener){
		ShowLoadingCallback r=new ShowLoadingCallback(this, message, canceled, listener);
		client.execute(r);
	}
	
	
	public void setListener(WebPage page) {
		listener=page;
	}
	
}
