/*
 * Singleton helper for login requests and a loading dialog. postRequest sends a POST with cookies
 * and a form-style body built by encodeParams, and returns the UTF-8 response text only on HTTP
 * 200. requestAsync runs a request on a LoginManagerRequestThread with an error callback.
 * showLoading and dismissLoading manage the single stored LoadingDialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class LoginManager {
	private static LoginManager instance=null;
	
	LoadingDialog loadingDialog=null;
	String postRequest(String serverUrl,HashMap<String,String> params ,String action) throws UnsupportedEncodingException {
		NetworkSession attr = null;
		String response = null;
		
		try {
			attr = new NetworkSession(null,AppConfig.fallbackUrl,serverUrl,"POST");
		
		attr.setupHeaders();
		attr.addCookies();
		
		if(params!=null && params.size()>0)
		{
			// The body is sent only when there are parameters; otherwise sendBody runs with no
			// body set.
			byte[] bytes = encodeParams(params);
			attr.setBodyRaw(bytes);
		}
   
		attr.sendBody();
		int respCode = attr.getResponseCode();
		AppLog.logVerbose("requestToServlet", "responseCode="+respCode);
		
		
		switch (respCode)
		{
		// Only a 200 reply is read, and cookies are saved only then; any other code, or an empty
		// body, leaves the result null.
		case 200:
			attr.saveCookies("Set-Cookie");
			byte[] data = attr.readBody();
			if (data!=null && data.length != 0){
				response = new String(data,"utf-8");
				String validateInfo = attr.getHeader("YanZhengInfo");
				
				if ( !StringUtils.isEmpty(validateInfo)){
					// The YanZhengInfo header value is appended after its own name as a marker, so
					// body "ok" with header "abc" gives "okYanZhengInfoabc".
					response += "YanZhengInfo" + validateInfo;
					AppLog.logVerbose("DkkjLoginUtil", "loginResult="+response);
				}
			}
			break;
		default:break;
		}
		
		}finally{
			if (attr != null){
				// The session is released in finally, so it is freed even when a step throws.
				attr.release();
			}
		}
		
		return response;
	}
	
	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static LoginManager getInstance(){
		if (instance==null){
			instance = new LoginManager();
		}
		return instance;
	}
	public void showLoading(Context context, String tip,boolean modal,
			boolean cancelable,View.OnClickListener loadingCancelListener){
		Drawable bg = context.getResources().getDrawable(R.drawable.daily_bg);
		Drawable ind = context.getResources().getDrawable(R.drawable.loading);
		Drawable btn = context.getResources().getDrawable(R.drawable.btn_colse);
		// Any previous dialog is cancelled and dismissed first, so only the newest dialog is kept
		// in loadingDialog.
		if (loadingDialog!=null){
			loadingDialog.cancel();
			if (loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
		loadingDialog = new LoadingDialog(context,ind,bg,btn,tip,
				modal,cancelable,loadingCancelListener);
		
		loadingDialog.show();
	}
	
	public void requestAsync(final String serverUrl, final HashMap<String,String> params,final String action,final ErrorCallback callback) {
		new LoginManagerRequestThread ( this, serverUrl, params, action, callback ). start ( ) ;  
		
	}
	
	/**
	 * Stores the URL-encoded key and value; it returns false for a null or empty key, or when
	 * encoding throws, for example on a null value.
	 */
	public boolean putParam(HashMap<String,String> headParams,
			String key,String value){
		boolean ret=false;
		if (key!=null&&!"".equals(key)){
	    		try {
	    			headParams.put(URLEncoder.encode(key, "utf-8"), URLEncoder.encode(value, "utf-8"));
	    			 ret=true;
				} catch (Exception e) {
					e.printStackTrace();
				        AppLog.logDebug("head-hidden", "setvalue error:");
				}

		}
		return ret;
	}
	public byte[] encodeParams(HashMap<String,String> params){
		byte[] bytes=null;
		try {
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
		  Iterator<Entry<String,String>> iter = params.entrySet().iterator();
		  while (iter.hasNext()) {
		   Map.Entry<String,String> entry = iter.next();
		   String pair;
		   // Each entry is written as "&key=value" without further encoding, so {a=1, b=2} gives
		   // "&a=1&b=2" or "&b=2&a=1", depending on HashMap order, with a leading "&".
		   pair = String.format("&%s=%s", entry.getKey(),entry.getValue());
		   bos.write(pair.getBytes());
		  } 
		  bytes = bos.toByteArray();
		  bos.flush();
		  bos.close();
		 } catch (IOException e) {
		  e.printStackTrace();  
		  bytes = null;
		 }
		return bytes;
	}
	public void dismissLoading(){
		if (loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
}
