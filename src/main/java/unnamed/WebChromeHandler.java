/*
 * Chrome callbacks for a ConfigurableWebView. A geolocation request is answered through a dialog
 * that names the requesting origin and cannot be dismissed without choosing, and load progress is
 * forwarded to the view's WebContainer.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback requestCallback = callback;
        // The answer comes from the dialog buttons. Passing false as the last argument means the
        // choice is not remembered, so the same origin is asked again on its next request.
        new AlertDialog.Builder(this.webView.getContext())
            .setMessage(requestOrigin + " 请求获取您的位置信息")
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    requestCallback.invoke(requestOrigin, true, false);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    requestCallback.invoke(requestOrigin, false, false);
                }
            })
            .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
    
    public void onProgressChanged(WebView view, int newProgress)
    {
      try
      {
        if (this.webView.config != null){
        	// WebView reports progress in the range 0 to 100.
        	this.webView.config.onProgress(newProgress);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
}
