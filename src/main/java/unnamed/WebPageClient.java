package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient
{
	final ConfigurableWebView webView; 
        
    WebPageClient(ConfigurableWebView webView)	
    {
          this.webView  = webView;
    }
        
    public boolean shouldOverrideUrlLoading(WebView mWebView,String url)
    {
        boolean intercept = true;
        String lowerUrl = url.toLowerCase();
        
        if(lowerUrl.indexOf("tenvideo2") >= 0)
        {
        	try{
              Uri sUri = Uri.parse(url);
              
              Intent intent = new Intent(Intent.ACTION_VIEW,sUri);
              ClientHolder.getInstance().getClient().startActivity(intent);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
        }
        else 
        {
            int i = lowerUrl.indexOf("map://");
            if((i > -1) && (i < 5))
            {
              i++;
              i += 5;
              int j = lowerUrl.lastIndexOf(")");
              String script = (j + 1 >= i) ? url.substring(i, j + 1) : "";
              
              if (!StringUtils.isEmpty(script)){
            	  
            	  int k = script.indexOf("wap/lovedonate");
                  if(k >= 0)
                  {
                      script = script.replace("doLogin(","LoginShop(");
                  }
            	  
                  ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), script + ";", "", (byte) 1);
              }
              else
              {
                  // With no script between the scheme and a ')', returning false lets the WebView
                  // handle the URL itself.
                  intercept = false;
              }
            }
            else if (url.contains("tel:"))
            {
              Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
             
              ClientHolder.getInstance().getClient().startActivity(intent);
            }
            else if(url.contains("ctrip://"))	
            {
              // ctrip links are consumed without loading
            }
            else
            {
              // Other URLs are loaded explicitly in this view, and returning true cancels the
              // original navigation.
              intercept = true;
              mWebView.loadUrl(url);
            }
        }

        return intercept;     
    }
    
    public void onPageFinished(WebView view, String url) {
    	if (this.webView.config == null){
    		return;
    	}
    	
    	// Stored before runEndEditScript, which passes the title to the page's title callback.
    	this.webView.title = this.webView.getTitle();
        try
        {
        	this.webView.config.hideToolbar();
        	
        	this.webView.runEndEditScript();
        	
        	this.webView.invalidate();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
    
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	try
        {
	    	if (this.webView.config == null){
	    		return;
	    	} 
            this.webView.config.showToolbar();
            
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

	}
    
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
      try
      {
    	// Cancelling stops any page with a certificate error from loading.
    	handler.cancel(); 
      }
      catch (Exception ex) 
      {
          ex.printStackTrace();	
      } 
	}
}
