/*
 * Builds and caches an Apache HttpClient with HTTP/1.1, UTF-8 content and 15 s connect and 40 s
 * read timeouts. It uses a thread-safe connection manager serving http on port 80 and https on
 * port 443, with RetryHandler as the retry policy. execute creates the client on first use and
 * reuses it until shutdown clears it. getNetworkType sorts the active connection into a small
 * code, which createClient stores in the static networkType each time it builds a client.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientWrapper
{
	/**
	 * 0 means no usable network, 1 means Wi-Fi or mobile, and 6 means any other type or an error
	 * while checking; createClient writes it.
	 */
	public static int networkType = 0; // 网络类型
	public static Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * One retry handler instance is shared by all wrappers; RetryHandler has no fields, so sharing
	 * it carries no state between them.
	 */
	private static HttpRequestRetryHandler retryHandler = new RetryHandler();
	private HttpClient client = null;
	
	public static int getNetworkType(Context context){
    	try{
    		int netType = 0;
		    ConnectivityManager connMgr = (ConnectivityManager)
	                context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
	    	// A null or unavailable active network gives 0.
	    	if ( (activeNetInfo != null) && (activeNetInfo.isAvailable())) {
	    		int iNetWorkType = activeNetInfo.getType();
	    		if(iNetWorkType  == ConnectivityManager.TYPE_WIFI){
	    			netType = 1;
	    		}else if(iNetWorkType  == ConnectivityManager.TYPE_MOBILE){
	    			// Mobile gets the same code as Wi-Fi, so callers cannot tell the two apart
	    			// from this value.
	    			netType = 1;
		    	}else{//其余类型
		    		netType = 6;
		    	}
	    	} else {//无网络
	    		netType = 0;
	    	}
	    	return netType;
	    } catch (Exception ex) {  
	    	ex.printStackTrace();
	    	// An exception, for example from a null ConnectivityManager, is reported as 6 rather
	    	// than 0.
	    	return 6;  
	    }
	}
	
    /**
     * 使用client 来请求网络
     * @param request
     * @return HttpResponse
     */
	public HttpResponse execute(Context context, HttpUriRequest request) throws IOException {
		if (client == null) {
			client = createClient(context);
		}
		// createClient returns the client it just built, so the request is executed and any
		// IOException reaches the caller.
		return client != null ? client.execute(request) : null;
	}
	
	public HttpClient createClient(Context context) {
		SSLSocketFactory ssf = null;
		HttpVersion httpVersion = HttpVersion.HTTP_1_1;
        try {
            ssf = SSLSocketFactory.getSocketFactory();
            // Exceptions here are logged and leave ssf null; ssf is registered for https below
            // whatever its value.
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  
            } catch (Exception ex) {  
                ex.printStackTrace();  
            }
        
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, httpVersion);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        
        // Connection timeout is 15,000 ms and socket read timeout is 40,000 ms.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15*1000);
        HttpConnectionParams.setSoTimeout(httpParams, 40*1000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", ssf, 443));
        
        // A thread-safe manager lets one client run concurrent requests over pooled connections.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        client = new DefaultHttpClient(manager, httpParams);
        
        networkType = getNetworkType(context);
    	// Any code other than 1 only writes a log entry; the client is built the same way.
    	if(networkType != 1){
    		AppLog.logInfo("networktype", "2G或3G类型使用代理");
    		
    	}

    	((AbstractHttpClient) client).setHttpRequestRetryHandler(retryHandler);
    	
        return client;
	}
	
	 //释放链接
	public void shutdown(){
		if(client != null){
			if(client.getConnectionManager() != null){
				// Closes expired connections, then idle ones with a zero timeout, which covers
				// every idle pooled connection. Setting client to null makes the next execute
				// build a new client.
				client.getConnectionManager().closeExpiredConnections();
				client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
				client = null;
			}
		}
    }
	

}
