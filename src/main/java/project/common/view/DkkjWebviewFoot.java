/*
 * Builds a browser footer from an inflated layout with back, forward, refresh and stop icons, each
 * wired to a click listener that receives this footer. The owning layout supplies the web view
 * through setWebView. The listeners reach that view and the loading flag through the static
 * bridges. setLoading and updateButtons switch the stop icon and the loading flag between busy and
 * idle. updateButtons also shows back and forward as off when the web view has no history in that
 * direction.
 */
package project.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ForwardClickListener;
import unnamed.WebViewReloadClickListener;
import unnamed.ScreenConfig;
import unnamed.StopClickListener;
import unnamed.WebBackListener;

@TargetApi(11)
public class DkkjWebviewFoot extends LinearLayout
{
	private LinearLayout contentView;
	private ImageView backButton;
	private ImageView refreshButton;
	private ImageView stopButton;
	private ImageView forwardButton;
	
	/**
	 * Null until setWebView is called; updateButtons then shows back and forward as off.
	 */
	private DkkjWebView webView;
	/**
	 * True from setLoading until the next updateButtons.
	 */
	private boolean loading;
	
	public DkkjWebviewFoot(Context context)
	{
		super(context);
		
		initView(context);
	}
	
	public DkkjWebviewFoot(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initView(context);
	}
	
	public DkkjWebviewFoot(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	private void initView(Context context)
	{
		// 装载contentView
		contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.dkkjbase_webview_foot, null);
		// 获取需要设置监听的view
		backButton = (ImageView)contentView.findViewById(R.id.backButton);
		forwardButton = (ImageView)contentView.findViewById(R.id.forwardButton);
		refreshButton = (ImageView)contentView.findViewById(R.id.refreshButton);
		stopButton = (ImageView)contentView.findViewById(R.id.stopButton);
		// 加载监听
		backButton.setOnClickListener(new WebBackListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		refreshButton.setOnClickListener(new WebViewReloadClickListener(this));
		stopButton.setOnClickListener(new StopClickListener(this));
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Top and bottom margins are each 1.5% of screen width, e.g. 1080 px gives 16 px after
		// truncation.
		lp.topMargin = (int)(ScreenConfig.screenWidth * 0.015);
		lp.bottomMargin = (int)(ScreenConfig.screenWidth * 0.015);
		// contentView加在本view中
		addView(contentView, lp);
		
		setBackgroundResource(R.drawable.web_menu_bg);
	}
	
	public void updateButtons()
	{
		if (webView != null && webView.canGoBack())
		{
			backButton.setImageResource(R.drawable.webbrowser_back_on_06);
		}
		else
		{
			backButton.setImageResource(R.drawable.webbrowser_back_off);
		}
		
		if (webView != null && webView.canGoForward())
		{
			forwardButton.setImageResource(R.drawable.webbrowser_forward_on_08);
		}
		else
		{
			forwardButton.setImageResource(R.drawable.webbrowser_forward_off);
		}
		
		refreshButton.setImageResource(R.drawable.webbrowser_refresh_06);
		
		// Treats the page as finished: the loading flag is cleared and the stop icon returns to
		// its idle image.
		loading = false;
		stopButton.setImageResource(R.drawable.webbrowser_stop_02);
	}
	
	public void setWebView(DkkjWebView webView)
	{
		this.webView = webView;
	}

	/**
	 * Bridges for the buttons' click listeners to the private web view and loading state.
	 */
	public static DkkjWebView getWebViewOf(DkkjWebviewFoot foot)
	{
		return foot.webView;
	}

	public static boolean isLoadingOf(DkkjWebviewFoot foot)
	{
		return foot.loading;
	}

	public void setLoading()
	{
		// Paired with updateButtons, which resets both this flag and the stop icon.
		loading = true;
		stopButton.setImageResource(R.drawable.webbrowser_stop_01);
	}
}
