package unnamed;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler extends WebChromeClient
{
	final ConfigurableWebView webView; 
      
    WebChromeHandler(ConfigurableWebView webView)	
    {
        this.webView = webView;
    }
    
    public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
    
    public void onProgressChanged(WebView view, int newProgress)
    {
      try
      {
        if (this.webView.config != null){
        	this.webView.config.onProgress(newProgress);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
}
