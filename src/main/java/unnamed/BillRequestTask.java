/*
 * Sends one polling request that asks whether the bill data is ready, and reports the outcome to
 * WaittingActivity through its handler. It POSTs to a path under the configured server URL with
 * headers and cookies. On HTTP 200 it saves the returned cookies and parses a flag from the XML
 * reply. A "success" flag marks the result as received, stops the timeout timer and sends message
 * 3. An empty reply or any other status sends message 99. All exceptions are swallowed, so a
 * failed request reports nothing.
 */
package unnamed;

import com.lanvelix.creditspace.WaittingActivity;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class BillRequestTask implements Runnable {
	final WaittingActivity activity;
	public BillRequestTask(WaittingActivity activity) {
		this.activity = activity;
	}

	public void run() {
	    try{
	        // retryCount is zero-based, so the log shows 1 for the first request.
	        AppLog.logVerbose("info","第 "+(activity.retryCount+1) + " 次请求");
            String address = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(),"bill_asy_myOtherBankCard.action?queryFlag=true");
	        NetworkSession nwSession = new NetworkSession(null,AppConfig.getFallbackUrl(),address, "POST");
            nwSession.setupHeaders();
            nwSession.addCookies();
            HashMap<String,String> body = new HashMap<String,String>();
            if (body != null && body.size() > 0) {
                byte[] bodyString = activity.encodeParams(body);
                nwSession.setBodyRaw(bodyString);
            }
            // The request is sent whether or not a body was set.
            nwSession.sendBody();
            int responseCode = nwSession.getResponseCode();
			AppLog.logVerbose("requestToServlet", "responseCode="+responseCode);
	        switch(responseCode){
		        case HttpURLConnection.HTTP_OK: {
			        // Set-Cookie values are stored before the body is read.
			        nwSession.saveCookies("Set-Cookie");
		            byte[] response = nwSession.readBody();
		            if (response == null || response.length == 0) {
			            WaittingActivity.getHandler(activity).sendEmptyMessage(99);
			            return;
		            }
			        String xml = new String(response,"utf-8");
		            AppLog.logInfo("outer-building-info", "MAP_SERVER: " + AppConfig.fallbackUrl);
		            AppLog.logInfo("outer-building-info", "url : " + address);
		            AppLog.logInfo("outer-building-info", ""+xml);
		            // The reply is decoded as UTF-8, then encoded back to bytes with the platform
		            // default charset for the parser.
		            HashMap<String,String> result =  FeedbackResponseParser.getInstance().parseFlagXml(new ByteArrayInputStream(xml.getBytes()));
		            if(result!=null){
			            String temp =  result.get("flag");
						AppLog.logVerbose("info","temp == "+temp);
						// A missing flag or any value other than "success" stores false.
						WaittingActivity.setResultReceived(activity,"success".equals(temp));
						if(WaittingActivity.isResultReceived(activity)){
							WaittingActivity.getTimeoutTimer(activity).cancel();
							WaittingActivity.getHandler(activity).sendEmptyMessage(3);
				        }
		            }
		            break;
		        }
		        default:
		        	WaittingActivity.getHandler(activity).sendEmptyMessage(99);
		            break;
	        }
	    }catch(Exception e){
	    }
	    
	}
}
