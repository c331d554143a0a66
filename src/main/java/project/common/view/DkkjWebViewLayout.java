/*
 * Stacks a progress bar, a web view below it and, when enabled, a navigation footer pinned to the
 * bottom of a RelativeLayout, and hands the bar and footer to the web view. Pages open through
 * load or loadWithHeaders. Each rebuilds the children if they were removed, opens the URL, then
 * adds or drops the footer according to footEnabled. reset clears every child and rebuilds only
 * the bar and web view, so the footer returns on the next load or addFoot call. Post data, cookies
 * and listeners go straight to whichever web view is current.
 */
package project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Map;

import unnamed.AppLog;
import unnamed.LogWriter;
import unnamed.ScreenConfig;

public class DkkjWebViewLayout extends RelativeLayout
{
	private DkkjWebView webView = null;
	private DkkjProgressBar progressBar = null;
	private DkkjWebviewFoot foot = null;
    /**
     * Checked on each load and by addFoot; once false, the next load removes an attached footer
     * and addFoot does nothing.
     */
    private boolean footEnabled = true;
    private Context context;
    
    public DkkjWebViewLayout(Context context)
	{
		super(context);
        this.context = context;
        createView();
	}
    
    public DkkjWebViewLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        createView();
    }
    
    public DkkjWebView getWebView()
    {
        return webView;
    }
    
    public void setWebViewListener(LogWriter l)
    {
        if (webView != null)
        {
            webView.setListener(l);
        }
    }
    
    public void load(String url)
    {
        // indexOfChild returns -1 for a null or detached view, so the children are rebuilt only
        // when neither the bar nor the web view is attached, for example after removeAllViews.
        if (indexOfChild(progressBar) == -1 && indexOfChild(webView) == -1)
        {
            createView();
        }
        
        if (webView != null)
        {
            webView.openUrl(url);
        }
        
		if (indexOfChild(foot) == -1 && footEnabled)
		{
		    addFoot();
		}
		
		if (!footEnabled && foot != null && indexOfChild(foot) > -1)
		{
		    removeView(foot);
		}
    }
    
    public void loadWithHeaders(String url, Map<String, String> headers)
    {
        if (indexOfChild(progressBar) == -1 && indexOfChild(webView) == -1)
        {
            createView();
        }
        
        if (webView != null)
        {
            webView.loadUrlWithParams(url, headers);
        }
        
        if (indexOfChild(foot) == -1 && footEnabled)
        {
            addFoot();
        }
        
        if (!footEnabled && foot != null && indexOfChild(foot) > -1)
        {
            removeView(foot);
        }
    }
    
    public void loadWithParams(String name, String value, String domain)
    {
        if (webView != null)
        {
            webView.setCookieForDomain(name, value, domain);
        }
    }
    
    public void setFootEnabled(boolean enable)
    {
        footEnabled = enable;
    }
	
	public void createView()
	{
	    AppLog.logVerbose(getClass().getName(), "createView()");
	    
		progressBar = new DkkjProgressBar(context);
		// A fixed id is needed so the web view can be placed BELOW the bar by a RelativeLayout
		// rule.
		progressBar.setId(100);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressBar.addProgressBar();
		progressBar.setLayoutParams(lp);
		addView(progressBar);
		
		webView = new DkkjWebView(context);
		
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, progressBar.getId());
		webView.setLayoutParams(lp);
		webView.setup(context, progressBar, null);
		addView(webView);
	}
	
	public void loadUrl(String postData)
	{
	    if (webView != null)
	    {
	        webView.setPostData(postData);
	    }
	}
	
	public void addFoot()
	{
	    if (indexOfChild(foot) == -1 && footEnabled)
	    {
	        foot = new DkkjWebviewFoot(context);
	        foot.setId(200);
	        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        // Footer height is 14.2% of screen width, e.g. a 1080 px wide screen gives 153 px.
	        lp.height = (int) (ScreenConfig.screenWidth * 0.142);
	        lp.addRule(ALIGN_PARENT_BOTTOM);
	        foot.setLayoutParams(lp);
	        addView(foot, lp);
	        
	        if (webView != null)
            {
	            foot.setWebView(webView);
	            webView.setFooter(foot);
                // Narrows the web view so it ends above the footer instead of running under it.
                LayoutParams lp2 = (LayoutParams) webView.getLayoutParams();
                lp2.addRule(RelativeLayout.ABOVE, foot.getId());
            }
	    }
	}
	
	public void reset()
	{
		// This also drops the footer; it comes back on a later load or addFoot only while
		// footEnabled is still true.
		removeAllViews();
		createView();
	}
	
	public void hideFoot()
	{
	    if (footEnabled && foot != null && indexOfChild(foot) > -1)
	    {
	        removeView(foot);
	        footEnabled = false;
	    }
	}
}
