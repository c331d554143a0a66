/*
 * Shows the sjj product page: a banner image, an apply button and a three-tab area made of two
 * HTML web views and a fqjsq_view. onCreate looks up the views, sizes them from the screen width,
 * selects the info tab and requests the sjj index action. processData parses the reply and posts
 * it to resultHandler. bindData stores the HTML strings, question URL and count values, loads the
 * banner, fills faqView from the lendDateLimit list, then reselects the info tab and reveals the
 * root layout, which stays hidden until that point. Tab clicks switch which content view is
 * visible and post delayed tasks through resultHandler.
 */
package project.wyjq.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.activity.DkkjWapDetailPage;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebView;
import project.wyjq.view.fqjsq_view;

import unnamed.ActivityNavigator;
import unnamed.ApplyInfo;
import unnamed.AppLog;
import unnamed.BackgroundReloadTask;
import unnamed.SjjBannerImageCallback;
import unnamed.ReloadTask;
import unnamed.ResetBackgroundReloadTask;
import unnamed.LoanResponseParser;
import unnamed.ScreenConfig;
import unnamed.SjjPageHandler;
import unnamed.StringUtils;
import unnamed.UiHelper;
import unnamed.UmengAnalytics;

public class WYJQSjjPage extends DkkjBaseActivity implements View.OnClickListener
{
	LinearLayout rootLayout = null;
	DkkjHeadLayout headLayout = null;
	ScrollView scrollView = null;
	public ImageView bannerImage = null;
	
	Button sqktButton = null;
	
	public LinearLayout tabBar = null;
	LinearLayout infoContainer = null;
	Button infoTabButton = null;
	Button applyTabButton = null;
	Button faqTabButton = null;
	
	DkkjWebView infoWebView = null;
	DkkjWebView applyWebView = null;
	
	public fqjsq_view faqView = null;
	
	//底部
	public DkkjFootLayout footLayout;
	
	int marginRight;
	int marginBottom;	
	int marginTop;
	int marginLeft;
	int paddingSize = 0;
	
	private LayoutInflater layoutInflater = null;
	
	/**
	 * These fields are all null until bindData stores the values from the parsed reply.
	 */
	private String questionUrl = null;
	private String infoData = null;
	private String applyData = null;
	private String defaultCount = null;
	private String defaultCountMax = null;
	
	/**
	 * Set to null in onDestroy, after which getHandler returns null.
	 */
	private Handler resultHandler = new SjjPageHandler(this);
	
	private void loadSjjData()
	{
		startRequest(new HashMap<String, String>(), "card_asy_sjjIndex.action", resultHandler, "正在加载...", true, true, false);
	}
	
	@Override 
	public void processData(String xml)
	{
		Message message = Message.obtain();
		message.what = 0;
		
		// Every reply to this page goes through the same parser and is posted with code 0.
		message.obj = LoanResponseParser.getInstance().parseCjwtInfo(xml.getBytes());
		
		resultHandler.sendMessage(message);
	}
	
	public void bindData(HashMap<String, Object> data)
	{
		// questionUrl is the page opened by the header's right button.
		questionUrl = (String) data.get("cjwt_url");
		infoData = (String) data.get("info");
		applyData = (String) data.get("apply");
		defaultCount = (String) data.get("default_count");
		defaultCountMax = (String) data.get("default_countmax");
		
		// Only surrounding whitespace is removed; the two log lines record the value before and
		// after the trim.
		if(!StringUtils.isEmpty(infoData))
		{
			try
			{
				AppLog.logVerbose(this.getClass().getName(), "decode前：infoData=" + infoData);
				infoData = infoData.trim();
				AppLog.logVerbose(this.getClass().getName(), "decode后：infoData=" + infoData);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(!StringUtils.isEmpty(applyData))
		{
			try
			{
				AppLog.logVerbose(this.getClass().getName(), "decode前：applyData=" + applyData);
				applyData = applyData.trim();
				AppLog.logVerbose(this.getClass().getName(), "decode后：applyData=" + applyData);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		String url = (String) data.get("image");
		// With no image URL the bundled banner is shown; otherwise the URL goes to
		// loadDrawableAsync with a callback bound to this page.
		if(StringUtils.isEmpty(url))
		{
			bannerImage.setImageResource(R.drawable.banner);
		}
		else
		{
			SjjBannerImageCallback callback = new SjjBannerImageCallback(this);
			UiHelper.getInstance().loadDrawableAsync(this, callback, url);
		}
		
		// Each entry gives one display string (account followed by name) and one time item (bank).
		// The last entry whose branch is "true" becomes the default index, and the default is 0 if
		// none is. For example, branches false, true, true give default_count 2. An empty list
		// leaves faqView unbound.
		ArrayList<ApplyInfo> items = (ArrayList<ApplyInfo>) data.get("lendDateLimit");
		
		String[] displays;
		String[] timeItems;
		
		int default_count = 0;
		if(items.size() > 0)
		{
			displays = new String[items.size()];
			timeItems = new String[items.size()];
			for(int i = 0; i < items.size(); i++)
			{
				displays[i] = items.get(i).getAccount() + items.get(i).getName();
				timeItems[i] = items.get(i).getBank();
				
				if("true".equals(items.get(i).getBranch()))
				{
					default_count = i;
				}
			}
			
			faqView.bindData(defaultCountMax, defaultCount, displays, timeItems, default_count);
		}
		
		// Re-running the info tab click loads the infoData that was just stored.
		infoTabButton.performClick();
		
		rootLayout.setVisibility(View.VISIBLE);
	}
	
	public static Handler getHandler(WYJQSjjPage page)
	{
		return page.resultHandler;
	}
	
	
	//拦截返回键和搜索键的抬起事件，底部栏隐藏时进行处理
	@Override
	public boolean handleKeyEvent(KeyEvent event)
	{
		// Only the key-up of back or search, and only while the footer is GONE, is consumed. In
		// that case it shows the keyboard and posts a ReloadTask after 150 ms; every other event
		// returns false.
		boolean handled = false;
		if((event.getAction() == KeyEvent.ACTION_UP) 
				&& ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)))
		{
			if(resultHandler != null && faqView != null && this.footLayout != null && (footLayout.getVisibility() == View.GONE))
			{
				faqView.showKeyboard();
				resultHandler.postDelayed(new ReloadTask(this), 150);
				handled = true;
			}
			
		}
		else
		{
			handled = false;
		}
		
		
		return handled;
	}


	void refreshScreen()
	{
		// Only looks up views; initHeadLayout and initLayout depend on these fields, so this runs
		// first.
		headLayout = (DkkjHeadLayout) this.findViewById(R.id.header_layout);
		rootLayout = (LinearLayout) this.findViewById(R.id.loanIndexView);
		scrollView = (ScrollView) this.findViewById(R.id.wyjq_sjj_scrollview);
		bannerImage = (ImageView) this.findViewById(R.id.wyjq_sjj_bg);
		
		sqktButton = (Button) this.findViewById(R.id.wyjq_sjj_sqkt_btn);
		tabBar = (LinearLayout) this.findViewById(R.id.wyjq_sjj_tabbar);
		infoTabButton = (Button) this.findViewById(R.id.wyjq_sjj_info_tab);
		applyTabButton = (Button) this.findViewById(R.id.wyjq_sjj_apply_tab);
		faqTabButton = (Button) this.findViewById(R.id.wyjq_sjj_faq_tab);
		
		infoWebView = (DkkjWebView) this.findViewById(R.id.wyjq_sjj_info);
		applyWebView = (DkkjWebView) this.findViewById(R.id.wyjq_sjj_apply);
		faqView = (fqjsq_view) this.findViewById(R.id.wyjq_sjj_faq);
		infoContainer = (LinearLayout) this.findViewById(R.id.wyjq_sjj_tab_host);
		
	}
	
	void initLayout()
	{
		marginLeft = (int) (ScreenConfig.screenWidth * 0.03);
		marginBottom = (int) (ScreenConfig.screenWidth * 0.03);
		marginTop = (int) (ScreenConfig.screenWidth * 0.03);
		marginRight = (int) (ScreenConfig.screenWidth * 0.03);
		paddingSize = (int) (ScreenConfig.screenWidth * 0.03);
		
		// The bottom padding is half the others; for example, 720 pixels gives 21 on three sides
		// and 10 at the bottom.
		rootLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize / 2);
		// The content stays hidden until bindData makes it visible.
		rootLayout.setVisibility(View.GONE);
		
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)faqView.getLayoutParams();
		
		// 0.5% of the width, for example 3 pixels at 720; the negative top padding shifts
		// faqView's content up by that amount.
		int padding = (int) (ScreenConfig.screenWidth * 0.005);
		faqView.setPadding(0, -padding, 0, padding);
		faqView.setScrollBarVisible(false);
		faqView.setBackgroundRes(R.drawable.inner_frame_bottom);
		
		Button button = (Button) faqView.findViewById(R.id.sjjCjfddButton);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) button.getLayoutParams();
		
		params = (LinearLayout.LayoutParams)bannerImage.getLayoutParams();
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		// The banner height is 48% of the screen width; for example, 720 pixels gives 345.
		params.height = (int) (ScreenConfig.screenWidth * 0.48);
		
		params = (LinearLayout.LayoutParams)sqktButton.getLayoutParams();
		params.height = (int) (ScreenConfig.screenWidth * 0.139);
		sqktButton.setOnClickListener(this);
		
		params = (LinearLayout.LayoutParams) tabBar.getLayoutParams();
		params.setMargins(0, marginTop, 0, 0);
		
		params = (LinearLayout.LayoutParams)infoTabButton.getLayoutParams();
		params.height = (int) (ScreenConfig.screenWidth * 0.139);
		infoTabButton.setOnClickListener(this);
		
		params = (LinearLayout.LayoutParams)applyTabButton.getLayoutParams();
		params.height = (int) (ScreenConfig.screenWidth * 0.139);
		applyTabButton.setOnClickListener(this);
		
		params = (LinearLayout.LayoutParams)faqTabButton.getLayoutParams();
		params.height = (int) (ScreenConfig.screenWidth * 0.139);
		faqTabButton.setOnClickListener(this);
		
		
		params = (LinearLayout.LayoutParams) infoWebView.getLayoutParams();
		// 0.7% of the width, for example 5 pixels at 720, with 5 pixels more at the bottom.
		padding = (int) (ScreenConfig.screenWidth * 0.007);
		params.setMargins(padding, padding, padding, padding + 5);
		infoWebView.getSettings().setSupportZoom(false);
		infoWebView.getSettings().setBuiltInZoomControls(false);
		infoWebView.getSettings().setUseWideViewPort(false);
		
		
		params = (LinearLayout.LayoutParams) applyWebView.getLayoutParams();
		padding = (int) (ScreenConfig.screenWidth * 0.007);
		params.setMargins(padding, padding, padding, padding + 5);
		applyWebView.getSettings().setSupportZoom(false);
		applyWebView.getSettings().setBuiltInZoomControls(false);
		applyWebView.getSettings().setUseWideViewPort(false);

		
		
		// Selects the info tab as the starting state. resultHandler is already set by its field
		// initializer.
		infoTabButton.performClick();
	}
	
	
	@Override
	public void onScreenChanged(int navBarVisibility)
	{
		// Visibility is changed only when it differs from the requested value.
		if(this.footLayout != null && footLayout.getVisibility() != navBarVisibility)
		{
			footLayout.setVisibility(navBarVisibility);
		}
	}
	
	/**
	 * 初始化头部控件
	 */
	void initHeadLayout()
	{
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("随借金");
		headLayout.setRightText("常见问题");
		headLayout.setLeftClickListener(this);
		headLayout.setRightClickListener(this);
	}
	
	@Override
	public void finish()
	{
		super.finish();
		this.overridePendingTransition(R.anim.left_slide_open_enter, R.anim.left_slide_open_exit);
	}

	
	
	/**
	 * 初始化底部控件
	 */
	void initFootLayout()
	{
		// Same footer sizing as the index page: 16.8% of the screen width, with tab 4 selected.
		footLayout = (DkkjFootLayout) this.findViewById(R.id.footerLayout);
		RelativeLayout.LayoutParams footParams = (RelativeLayout.LayoutParams) footLayout.getLayoutParams();
		footParams.height = (int) (ScreenConfig.screenWidth * 0.168);
		
		footLayout.setSelectedTab(4);
	}
	
	void initExtra()
	{
	}

	/**
	 * 处理收到的点击事件
	 */
	@Override
	public void onClick(View clickedView)
	{
		switch (clickedView.getId())
		{
			case R.id.btn_left:
				this.finish();
				break;
			case R.id.btn_right:
				// The title is the header button's own text, so it matches the right-button label.
				Bundle bundle = new Bundle();
				bundle.putString("url", questionUrl);
				bundle.putString("title", ((Button)clickedView).getText().toString());
				ActivityNavigator.startActivityWithBundle(this, DkkjWapDetailPage.class, bundle);
				
				UmengAnalytics.recordEvent(this, "card_asy_sjjIndex_qa.action_noLogin");
				
				break;
			case R.id.wyjq_sjj_sqkt_btn:
				ActivityNavigator.startActivityWithAnim(this, SQKTFirstPage.class);
				break;
			case R.id.wyjq_sjj_info_tab:
				// The HTML is loaded again on every selection of this tab, so the latest infoData
				// is shown.
				infoWebView.loadHtml(infoData);
				
				faqView.setVisibility(View.GONE);
				applyWebView.setVisibility(View.GONE);
				infoWebView.setVisibility(View.VISIBLE);
				
				infoTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_left_done);
				applyTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_middle_wait);
				faqTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_right_wait);
				
				// Scrolls to the view's own current Y, so the scroll position is kept.
				scrollView.smoothScrollTo(0, scrollView.getScrollY());
				
				AppLog.logVerbose(this.getClass().getName(), "wv_sjj_detail.getContentHeight()" + infoWebView.getContentHeight());
				AppLog.logVerbose(this.getClass().getName(), "wv_sjj_detail.getContentHeight()*scall" + infoWebView.getContentHeight() * infoWebView.getScale());
				
				faqView.showKeyboard();
				
				// Runs the task 150 ms later through resultHandler.
				resultHandler.postDelayed(new ResetBackgroundReloadTask(this), 150);
				
				break;
			case R.id.wyjq_sjj_apply_tab:
				applyWebView.loadHtml(applyData);
				
				applyWebView.setVisibility(View.VISIBLE);
				faqView.setVisibility(View.GONE);
				infoWebView.setVisibility(View.GONE);
				
				infoTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_left_wait);
				applyTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_middle_done);
				faqTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_right_wait);
				
				scrollView.smoothScrollTo(0, scrollView.getScrollY());
				
				AppLog.logVerbose(this.getClass().getName(), "wv_sjj_detail.getContentHeight()" + infoWebView.getContentHeight());
				AppLog.logVerbose(this.getClass().getName(), "wv_sjj_detail.getContentHeight()*scall" + infoWebView.getContentHeight() * infoWebView.getScale());
				
				faqView.showKeyboard();
				
				resultHandler.postDelayed(new BackgroundReloadTask(this), 150);
				
				
				break;
			case R.id.wyjq_sjj_faq_tab:
				// Unlike the other two tabs, this one clears the tab bar background and posts no
				// delayed task.
				tabBar.setBackgroundDrawable(null);
				
				infoWebView.setVisibility(View.GONE);
				applyWebView.setVisibility(View.GONE);
				faqView.setVisibility(View.VISIBLE);
				// Raises the FAQ tab above its sibling tabs in drawing order.
				faqTabButton.bringToFront();
				
				infoTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_left_wait);
				applyTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_middle_wait);
				faqTabButton.setBackgroundResource(R.drawable.wyjq_sjj_tab_right_done);
				
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.wyjq_sjj_page);
		
		this.layoutInflater = LayoutInflater.from(this);
		
		// The lookups must come before the init methods, and the data request is started last.
		this.refreshScreen();
		this.initHeadLayout();
		this.initFootLayout();
		this.initLayout();
		this.initExtra();
		
		loadSjjData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The handler is dropped after destruction, so getHandler returns null from then on.
		resultHandler = null;
	}

	
}
