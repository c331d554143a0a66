/*
 * Hosts a WebView set up from a WebContainer. The constructor turns on scripting, storage, zoom
 * and cookies, and tags the user agent with the app version. For a URL containing the donation
 * path, it also copies a session id from AppConfig into a cookie. loadContent must be called
 * afterwards: it sizes the view, attaches WebChromeHandler and WebPageClient, and loads either the
 * configured URL (by POST when postData is set) or inline HTML. WebPageClient stores the page
 * title in the title field when a page finishes, and runEndEditScript passes that title to the
 * page's title callback.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.URL;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class ConfigurableWebView extends WebView
{
  /**
   * Page title copied here by WebPageClient.onPageFinished; it stays null until a page has
   * finished and is read by runEndEditScript.
   */
  String title;
  public WebContainer config;
  private CookieManager cookieManager;
  
  public ConfigurableWebView(Context context,WebContainer wc)
  {
    super(context);
    
    // Any failure during setup is shown as a short toast instead of being thrown, so the view is
    // still constructed with only the steps before the failure applied.
    try
    {
      this.config = wc;
      setFadingEdgeLength(0);
      setHorizontalFadingEdgeEnabled(true);
      setScrollContainer(true);

      getSettings().setAllowFileAccess(true);
      getSettings().setPluginState(WebSettings.PluginState.ON);
      getSettings().setJavaScriptEnabled(true);
      getSettings().setSupportZoom(true);
      getSettings().setBuiltInZoomControls(true);
      getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      getSettings().setDefaultTextEncodingName("utf-8");
      getSettings().setDomStorageEnabled(true);
      getSettings().setGeolocationEnabled(true);
      getSettings().setAppCacheEnabled(true);
      
      getSettings().setDatabaseEnabled(true);

      requestFocus();
      setBackgroundColor(0xffffffff);

      setDownloadListener(new WebDownloadListener(this));

      // Every load bypasses the HTTP cache and goes to the network.
      getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      getSettings().setUseWideViewPort(true);
      getSettings().setLoadWithOverviewMode(true);

      String ua = getSettings().getUserAgentString();
      // Appends " DKKJ/<versionName>" to the platform's default agent string, so the server sees
      // the default agent followed by that tag.
      getSettings().setUserAgentString(ua +" DKKJ/"+ AppConfig.versionName);
      
      // The sync manager must be created before CookieSyncManager.getInstance() is called by
      // syncCookie and injectSessionCookie.
      CookieSyncManager.createInstance(context);
      cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);

      // Only URLs on the donation path get the session cookie at construction; other URLs load
      // without it.
      if(wc.getUrl().contains("wap/lovedonate")){
          injectSessionCookie(wc.getUrl());
      }
    }catch(Exception ex){
        Toast.makeText(context, " "+ex.toString(), Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * A configured size of zero or less falls back to FILL_PARENT: width 0 fills the parent, while
   * width 320 gives a 320-pixel view.
   */
  public void applySize()
  {
    int layoutWidth = LinearLayout.LayoutParams.FILL_PARENT;
    if (config.getLayoutWidth() > 0)
    {
      layoutWidth = config.getLayoutWidth();
    }

    int layoutHeight = LinearLayout.LayoutParams.FILL_PARENT;
    if (config.getLayoutHeight() > 0)
    {
      layoutHeight = config.getLayoutHeight();
    }

    setLayoutParams(new android.widget.LinearLayout.LayoutParams(layoutWidth, layoutHeight));
  }
  
  /**
   * Builds a cookie named after config.referer with config.callback as its value, so referer "sid"
   * and callback "abc" set "sid=abc" for url. It returns without effect when either value is empty
   * or when no cookie manager was obtained in the constructor.
   */
  public void syncCookie(String url){

      String domain = config.referer;
      String name = config.callback;

      if(cookieManager == null || StringUtils.isEmpty(domain) || StringUtils.isEmpty(name)){
          return;
      }

      String cookie = domain+ "=" + name;
      cookieManager.setCookie(url, cookie);
      CookieSyncManager.getInstance().sync();
  }
  
  /**
   * Must run after construction. It applies the size, installs the chrome and page clients, then
   * loads the URL or the inline HTML. When both the URL and the context value are empty, nothing
   * is loaded.
   */
  public void loadContent()
  {
      applySize();

     
      setWebChromeClient(new WebChromeHandler(this));
      setWebViewClient(new WebPageClient(this));
      
    try
    {
        if ((!StringUtils.isEmpty(config.getUrl())) && config != null)
        {
          // Non-empty postData is sent as the UTF-8 body of a POST to the URL; otherwise the URL
          // is loaded with a plain GET.
          if (!StringUtils.isEmpty(config.postData)){
             byte[] postData = EncodingUtils.getBytes(config.postData, "utf-8");
             this.postUrl(config.getUrl(), postData);
          }else{
             loadUrl(config.getUrl());
          }
        }
        else if ((!StringUtils.isEmpty(config.getContextValue())) && config != null)
        {
          // Inline HTML uses about:blank as its base URL, so relative links inside it resolve
          // against no real site.
          loadDataWithBaseURL("about:blank", config.getContextValue(), "text/html", "utf-8", "");
        }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }
  
  /**
   * Scans every value of AppConfig's session map, splitting each on ';', for a pair whose name
   * starts with JSESSIONID. It then sets "JSESSIONID_BaseServer=dkkj_<value>" on the URL's host.
   * For example, "a=1;JSESSIONID=XY" yields "JSESSIONID_BaseServer=dkkj_XY". The break leaves only
   * the inner loop, so when several map entries match, the last one wins.
   */
  public void injectSessionCookie(String url) {

      try {
          String domian = new URL(url).getHost().toString();
          String para = null;

          Map<String, String> t = AppConfig.getSessionMap();
          if (t != null && t.size() > 0) {
              for (Map.Entry<String, String> entry : t.entrySet()) {
                  String jS = entry.getValue();
                  String[] cookArry = jS.split(";");
                  for (int i = 0; i < cookArry.length; i++) {
                      if (cookArry[i].split("=")[0].startsWith("JSESSIONID")) {
                          para = cookArry[i].split("=")[1];
                          break;
                      }
                  }
              }
          }

          // If no session id was found, no cookie is set.
          if (para == null) {
              return;
          }

          cookieManager.setAcceptCookie(true);

          String cookie = "JSESSIONID_BaseServer=dkkj_" + para;
          cookieManager.setCookie(domian, cookie);
          CookieSyncManager.getInstance().sync();
  
      } catch (Exception e) {
          e.printStackTrace();
      }

  }
  
  /**
   * Runs after a page finishes. It first dispatches the configured onendedit action, then rewrites
   * titleCallback to call the same function with the page title: "setTitle(x)" with title "Home"
   * becomes "setTitle('Home')". A titleCallback without "(" makes substring throw, and the catch
   * below absorbs that.
   */
  public void runEndEditScript()
  {
    try
    {
      if (this.config != null)
      {
        String oneEdit = this.config.getAttributeOrEmpty("onendedit");
        if ((!StringUtils.isEmpty(oneEdit)) && (this.config != null))
        {
          ActionDispatcher.dispatchAsync(this.config.getPage(), oneEdit, "", (byte)1);
          
        }

        String titleCallback = this.config.titleCallback;
        if (!StringUtils.isEmpty(titleCallback))
        {
          int start = titleCallback.indexOf("(");
          titleCallback = titleCallback.substring(0, start);
          oneEdit = titleCallback + "('" + this.title + "')";
          AppLog.logDebug("webpage *******", oneEdit + "");
          if ((!StringUtils.isEmpty(oneEdit)) && (this.config != null))
          {
            ActionDispatcher.dispatchAsync(this.config.getPage(), oneEdit, "", (byte)1);
          }

        }

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Destroys the underlying WebView, so the view must not be loaded again afterwards; any
   * Throwable is only logged.
   */
  public void release()
  {
    try
    {
      finalize();
      destroy();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    } 
  }
}
