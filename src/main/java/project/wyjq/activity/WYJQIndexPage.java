/*
 * Builds the loan index screen. onCreate finds the views, sizes the header, footer and buttons
 * from the screen width, then requests the index action. processData parses the XML reply and
 * posts it to resultHandler. applyIndexState rebuilds the page for one of five state strings: it
 * either fills the scroll view with native items and apply buttons, or hides the scroll view and
 * shows a full-size web view. The pageTag field and the cachedData array, which has static
 * accessors, decide which parser runs and which message code is posted.
 */
package project.wyjq.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.activity.DkkjWapDetailPage;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebViewLayout;
import project.wyjq.view.sqkt_first_view;
import project.wyjq.view.wyjq_index_item_view;
import project.wyjq.view.wyjq_sjj_item_view;
import project.wyjq.view.wyjq_xkx_item_view;

import unnamed.ArrayFilter;
import unnamed.ColorStateListFactory;
import unnamed.DataHolder;
import unnamed.DetailInfo;
import unnamed.ActivityNavigator;
import unnamed.AppLog;
import unnamed.IndexPageHandler;
import unnamed.LoginSuccessCallback;
import unnamed.LoginUtils;
import unnamed.RequestResultCallback;
import unnamed.LoanResponseParser;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.UmengAnalytics;

public class WYJQIndexPage extends DkkjBaseActivity implements View.OnClickListener
{
	/**
	 * Parent of the scroll view; in the web states the web view is appended here as a sibling, and
	 * it is removed again when a native state is shown.
	 */
	LinearLayout rootLayout = null;
	
	ScrollView scrollView = null;
	LinearLayout contentLayout = null;
	DkkjHeadLayout headLayout = null;
	/**
	 * The three index items are replaced by new instances on each no-login render in
	 * addIndexItems.
	 */
	wyjq_index_item_view sjjIndexItem = null;
	wyjq_index_item_view xkxIndexItem = null;
	wyjq_index_item_view xjbIndexItem = null;
	
	/**
	 * Both apply controls keep their target URL in their view tag, set in applyIndexState and read
	 * back in onClick.
	 */
	Button applyButton = null;
	TextView secondApplyButton = null;
	
	//底部
	private DkkjFootLayout footLayout;
	
	/**
	 * All four margins and paddingSize are 3% of the screen width, set in initButtons; for a
	 * 720-pixel-wide screen (int)21.6 gives 21.
	 */
	int marginTop;
	int marginLeft;
	int marginRight;
	int marginBottom;
	int paddingSize = 0;
	
	private LayoutInflater layoutInflater = null;
	
	/**
	 * Created by the field initializer, so it exists before onCreate starts the first request;
	 * finish sets it to null.
	 */
	private Handler resultHandler = new IndexPageHandler(this);
	
	/**
	 * Only its null or non-null state is checked here: when it is set, a base-info reply is posted
	 * with code 101 instead of 0.
	 */
	private Object[] cachedData = null;
	
	public DataHolder dataHolder = null;
	
	private void loadIndexData()
	{
		// pageTag is assigned before the request so that processData picks the index-state parser
		// for this reply.
		pageTag = "card_asy_woYaoJieQianIndex.action";
		
		HashMap<String, String> requestParams1 = new HashMap<String, String>();
		
		String message = "正在加载...";
		boolean shouldCache = true;
		boolean hasTimer = true;
		boolean loadConfig = false;
		
		// The three flags are passed in the order startRequest takes them: cache, timer, load
		// config.
		this.startRequest(requestParams1, pageTag, resultHandler, message, shouldCache, hasTimer, loadConfig);
	}
	
	
	/**
	 * 数据返回成功后的数据处理，这里需要根据实际的返回xml报文进行处理
	 * @param xml
	 */
	@Override 
	public void processData(String xml)
	{
		AppLog.logVerbose(this.getClass().getName(), "processData,xml=" + xml);
		Message message = Message.obtain();
		message.what = 0;
		
		// A blank pageTag, or one without the base-info action (such as the index action set in
		// loadIndexData), goes to the index-state parser. Only base-info replies use the cookie
		// parser.
		if(StringUtils.isEmpty(pageTag) || !pageTag.contains("com_asy_getBaseInfo.action"))
		{
			message.obj = LoanResponseParser.getInstance().parseIndexState(xml.getBytes());
		}
		else
		{
			message.obj = LoanResponseParser.getInstance().parseCookieResult(xml.getBytes());
			if(cachedData != null)
			{
				message.what = 101;
			}
		}
		
		resultHandler.sendMessage(message);
	}
	
	
	/**
	 * 显示错误提示信息
	 */
	public void showErrorMessage(HashMap<String, Object> resultMap)
	{
		// A null map shows no dialog at all. A missing or empty desc falls back to the generic
		// failure text.
		if(resultMap != null)
		{
			String desc = (String) resultMap.get("desc");
			if(StringUtils.isEmpty(desc))
			{
				desc = "获取数据失败";
			}
			this.showErrorDialog(1, desc);
		}
	}
	

	/**
	 * 根据当前屏幕实际宽高调整布局上控件的尺寸
	 */
	void refreshScreen()
	{
		// Looks up the header from the inflated layout, so this must run after setContentView.
		headLayout = (DkkjHeadLayout) this.findViewById(R.id.header_layout);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("我要借款");
		headLayout.setLeftClickListener(this);
	}
	
	
	/**
	 * 根据用户状态显示相关信息
	 * 未登录，显示申请按钮
	 */
	public void applyIndexState(HashMap<String, Object> resultMap)
	{
		String xkxurl;
		String xkxcookieName;
		String xkxcookieValue;
		
		String xjburl;
		
		// A state matching none of the five branches leaves the page exactly as it was.
		String state = (String) resultMap.get("state");
		
		ArrayList<DetailInfo> datas = null;
		
		//未登录状态
		if("index_nologinIndex".equals(state))
		{
			// 未登录用户量
			UmengAnalytics.recordEvent(this, "card_asy_woYaoJieQianIndex.action_noLogin");
			
			// The web view is removed only if a previous web state added it, so that switching
			// back to a native state does not keep the web view on screen.
			if(rootLayout.indexOfChild(webViewLayout) > -1)
			{
				rootLayout.removeView(webViewLayout);
			}
			
			scrollView.setVisibility(ScrollView.VISIBLE);
			
			// removeAllViews also detaches both apply controls, which is why they are checked and
			// re-added right after.
			this.contentLayout.removeAllViews();

			if(contentLayout.indexOfChild(applyButton) == -1)
			{
				contentLayout.addView(applyButton);
			}
			
			if(contentLayout.indexOfChild(secondApplyButton) == -1)
			{
				contentLayout.addView(secondApplyButton);
			}
			
			contentLayout.setPadding(0, paddingSize, 0, paddingSize);
			applyButton.setVisibility(View.VISIBLE);
			secondApplyButton.setVisibility(View.VISIBLE);
			// addIndexItems inserts at indexes 0 to 2, so the three items end up above the two
			// apply controls that were just appended.
			addIndexItems();
			// The margins are changed on the params object the button already holds, so they take
			// effect on the next layout pass.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)applyButton.getLayoutParams();
			params.setMargins(marginLeft, 0, marginRight, marginBottom);
			applyButton.setVisibility(View.VISIBLE);
			applyButton.setText((String) resultMap.get("ckrsqvalue"));
			applyButton.setTag((String) resultMap.get("ckrsqurl"));
			
			params = (LinearLayout.LayoutParams)secondApplyButton.getLayoutParams();
			params.setMargins(marginLeft, 0, marginRight, marginBottom);
			secondApplyButton.setVisibility(View.VISIBLE);
			secondApplyButton.setText((String) resultMap.get("fckrsqvalue"));
			secondApplyButton.setTag((String) resultMap.get("fckrsqurl"));
			
			// A missing dataList leaves the three items unbound but still shown.
			datas = (ArrayList<DetailInfo>) resultMap.get("dataList");
			
			DetailInfo detailInfo;
			if(datas != null)
			{
				for(int i = 0; i < datas.size(); i++)
				{
					
					detailInfo = datas.get(i);
					// Unknown types are ignored. If a type appears twice, the later entry
					// overwrites the earlier binding. The privilege text becomes the tag and the url the
					// link; the sjj item always gets the fixed link "jumpToSJJ" instead of its url.
					if("sjj".equals(detailInfo.getId()))
					{
						sjjIndexItem.bindItem(1, detailInfo.getTitle(), detailInfo.getDesc(), detailInfo.getRemark(), detailInfo.getPrivilege(), "jumpToSJJ", 0xff148fb7);
					}
					else if("xkx".equals(detailInfo.getId()))
					{
						xkxIndexItem.bindItem(2, detailInfo.getTitle(), detailInfo.getDesc(), detailInfo.getRemark(), detailInfo.getPrivilege(), detailInfo.getUrl(), 0xffb16c01);
					}
					else if("xjb".equals(detailInfo.getId()))
					{
						xjbIndexItem.bindItem(3, detailInfo.getTitle(), detailInfo.getDesc(), detailInfo.getRemark(), detailInfo.getPrivilege(), detailInfo.getUrl(), 0xff169346);
					}
				}
			}
			// The footer bar is visible in every native state and hidden in both web-view states.
			this.onScreenChanged(View.VISIBLE);
			
		}
		// 登陆但无权限，或为普通会员
		else if("index_loginHasNoRights".equals(state) || "index_loginAsNormalMember".equals(state))
		{
			UmengAnalytics.recordEvent(this, "card_asy_woYaoJieQianIndex_xinJinBaoIndex.action");
			
			// A fresh web view is created on each of these renders and appended after the now
			// hidden scroll view. The field is pointed at it so that a later native state can find
			// and remove it.
			webViewLayout = new DkkjWebViewLayout(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			webViewLayout.setLayoutParams(layoutParams);;
			
			scrollView.setVisibility(ScrollView.GONE);
			this.contentLayout.removeAllViews();
			rootLayout.addView(webViewLayout);
			
			// Root padding is zeroed so the web content fills the screen edge to edge; native
			// states restore it, except the no-login state, which leaves the root padding as it
			// is.
			rootLayout.setPadding(0, 0, 0, 0);
			xjburl = (String) resultMap.get("xjburl");
  
			webViewLayout.setVisibility(View.VISIBLE);
			webViewLayout.load(xjburl);
			webViewLayout.setWebViewListener(this.resultListener);
			
			this.onScreenChanged(View.GONE);
		}
		// 登陆，拥有两项权限
		else if("index_loginHasTwoRights".equals(state))
		{
			UmengAnalytics.recordEvent(this, "card_asy_woYaoJieQianIndex.action_Login");
			
			if(rootLayout.indexOfChild(webViewLayout) > -1)
			{
				rootLayout.removeView(webViewLayout);
			}
			
			scrollView.setVisibility(ScrollView.VISIBLE);
			this.contentLayout.removeAllViews();
			
			// addRightsViews must run before the bindData calls, because it creates the
			// sjjItemView and xkxItemView instances they use.
			addRightsViews();
			rootLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			
			sjjItemView.bindData(resultMap);
			xkxItemView.bindData(resultMap);
			// The filter is the RequestResultCallback held in the callback field.
			xkxItemView.setFilter(callback);
			
			onScreenChanged(View.VISIBLE);
		}
		// 登陆，拥有随借金
		else if("index_loginHasSjj".equals(state))
		{
			UmengAnalytics.recordEvent(this, "card_asy_sjjApplySo.action");
			
			if(rootLayout.indexOfChild(webViewLayout) > -1)
			{
				rootLayout.removeView(webViewLayout);
			}
			
			scrollView.setVisibility(ScrollView.VISIBLE);
			this.contentLayout.removeAllViews();
			rootLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			// A new sqkt_first_view is built per render and added at full width with wrap-content
			// height.
			sqkt_first_view view = new sqkt_first_view(this);
			view.bindData(resultMap);
			
			contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			onScreenChanged(View.VISIBLE);
		}
		//信快线状态
		else if("index_loginHasXkx".equals(state))
		{
			UmengAnalytics.recordEvent(this, "card_asy_woYaoJieQianIndex_xinKuaiXianIndex.action");
			webViewLayout = new DkkjWebViewLayout(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			webViewLayout.setLayoutParams(layoutParams);;
			
			scrollView.setVisibility(ScrollView.GONE);
			this.contentLayout.removeAllViews();
			rootLayout.addView(webViewLayout);
			
			rootLayout.setPadding(0, 0, 0, 0);
			xkxurl = (String) resultMap.get("xkxurl");
			
			xkxcookieName = (String) resultMap.get("xkxcookieName");
			xkxcookieValue = (String) resultMap.get("xkxcookieValue");
			
			
			// The cookie is set before load is called, so it is in place when the page is
			// requested.
			setCookie(webViewLayout, xkxcookieName, xkxcookieValue, xkxurl);
  
			webViewLayout.load(xkxurl);
			webViewLayout.setWebViewListener(this.resultListener);
			
			this.onScreenChanged(View.GONE);
		}
	}
	
	
	
	/**
	 * 初始化底部控件
	 */
	void initFootLayout()
	{
		footLayout = (DkkjFootLayout) this.findViewById(R.id.footerLayout);
		RelativeLayout.LayoutParams footParams = (RelativeLayout.LayoutParams) footLayout.getLayoutParams();
		// The footer height is 16.8% of the screen width; for example, 720 pixels gives 120.
		footParams.height = (int) (ScreenConfig.screenWidth * 0.168);
		
		footLayout.setSelectedTab(4);
	}
	
	@Override
	public void onScreenChanged(int navBarVisibility)
	{
		// footLayout stays null until initFootLayout has run, so calls made before that are
		// ignored.
		if(footLayout != null)
		{
			footLayout.setVisibility(navBarVisibility);
		}
	}
	
	/**
	 * 初始化按钮
	 */
	void initButtons()
	{
		marginTop = (int) (ScreenConfig.screenWidth * 0.03);
		marginLeft = (int) (ScreenConfig.screenWidth * 0.03);
		marginRight = (int) (ScreenConfig.screenWidth * 0.03);
		marginBottom = (int) (ScreenConfig.screenWidth * 0.03);
		paddingSize = (int) (ScreenConfig.screenWidth * 0.03);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)applyButton.getLayoutParams();
		
		params.setMargins(0, 0, 0, marginBottom);
		// The button height is 13.9% of the screen width; for example, 720 pixels gives 100.
		params.height = (int) (ScreenConfig.screenWidth * 0.139);
		applyButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		applyButton.setOnClickListener(this);
		
		
		// setFlags replaces every paint flag with underline alone, so antialiasing has to be
		// switched back on in the next call.
		secondApplyButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		secondApplyButton.getPaint().setAntiAlias(true);
		secondApplyButton.setOnClickListener(this);
		secondApplyButton.setTextColor(ColorStateListFactory.getHighlightTextColors());
	}
	
	@Override
	public void finish()
	{
		super.finish();
		
		// After finish, getHandler returns null, and resultHandler must not be used to send messages.
		resultHandler = null;
		// Applies the slide-out animation to the finish that was just requested.
		this.overridePendingTransition(R.anim.left_slide_open_enter, R.anim.left_slide_open_exit);
	}
	
	/**
	 * 初始化控件
	 */
	void findViews()
	{
		rootLayout = (LinearLayout) this.findViewById(R.id.loanIndexView);
		contentLayout = (LinearLayout) this.findViewById(R.id.scrollContent);
		scrollView = (ScrollView) this.findViewById(R.id.wyjq_index_scrollview);
		applyButton = (Button) this.findViewById(R.id.wyjq_index_apply_btn);
		secondApplyButton = (TextView) this.findViewById(R.id.wyjq_index_apply_btn2);
		titleView = (TextView) this.findViewById(R.id.wyjq_title);
	}
	
	/**
	 * 添加首页条目
	 */
	void addIndexItems()
	{
		// Each call builds three new item views, so the bindItem calls in applyIndexState always
		// act on the instances just added.
		sjjIndexItem = new wyjq_index_item_view(this);
		sjjIndexItem.setId(101);
		xkxIndexItem = new wyjq_index_item_view(this);
		xkxIndexItem.setId(102);
		xjbIndexItem = new wyjq_index_item_view(this);
		xjbIndexItem.setId(103);
		
		contentLayout.addView(sjjIndexItem, 0);
		contentLayout.addView(xkxIndexItem, 1);
		contentLayout.addView(xjbIndexItem, 2);
		
		
		// The params are read after addView, so they are the LinearLayout params the parent now
		// holds.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)sjjIndexItem.getLayoutParams();
		params.setMargins(0, marginTop, 0, marginBottom);
		sjjIndexItem.setOnClickListener(this);
		
		params = (LinearLayout.LayoutParams)xkxIndexItem.getLayoutParams();
		params.setMargins(0, 0, 0, marginBottom);
		xkxIndexItem.setOnClickListener(this);
		
		params = (LinearLayout.LayoutParams)xjbIndexItem.getLayoutParams();
		params.setMargins(0, 0, 0, marginBottom);
		xjbIndexItem.setOnClickListener(this);
	}
	
	

	TextView titleView = null;
	wyjq_sjj_item_view sjjItemView = null;
	wyjq_xkx_item_view xkxItemView = null;
	public DkkjWebViewLayout webViewLayout = null;
	
	/**
	 * Adds titleView first, then the sjj view with a bottom margin of 5% of the screen width, then
	 * the xkx view with default params.
	 */
	void addRightsViews()
	{
		contentLayout.addView(titleView);
		titleView.setVisibility(View.VISIBLE);
		
		sjjItemView = new wyjq_sjj_item_view(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, (int) (ScreenConfig.screenWidth * 0.05));
		sjjItemView.setLayoutParams(params);
		sjjItemView.setId(111);
		xkxItemView = new wyjq_xkx_item_view(this);
		xkxItemView.setId(112);
		
		contentLayout.addView(sjjItemView);
		contentLayout.addView(xkxItemView);
	}
	

	
	/**
	 * 处理收到的点击事件
	 */
	@Override
	public void onClick(View clickedView)
	{
		String url;
		Bundle bundle;
		
		switch (clickedView.getId())
		{
			case R.id.btn_left:
				this.finish();
				break;
			case R.id.wyjq_index_apply_btn:
				// An empty or missing tag makes the click do nothing.
				url = (String) applyButton.getTag();
				if(!StringUtils.isEmpty(url))
				{
					int loginState = LoginUtils.getLoginType();
					// When getLoginType returns 0, the URL is kept in a login callback and the
					// login prompt is shown. Otherwise the URL is requested directly.
					if(loginState == 0)
					{
						LoginSuccessCallback callback = new LoginSuccessCallback(this, url);
						this.setCallback(callback);
						
						popupManager.showPopup();
					}
					else
					{
						// The URL from the tag is requested through the same resultHandler as the
						// index request.
						this.startRequest(requestParams, url, resultHandler, "正在加载...", true, true, false);
						
					}
				}
				
				break;
			case R.id.wyjq_index_apply_btn2:
				url = (String) secondApplyButton.getTag();
				if(!StringUtils.isEmpty(url))
				{
					// Opens the detail page with the tag URL, the control's own text as its title,
					// and showfoot set to the string "true".
					bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", secondApplyButton.getText().toString());
					bundle.putString("showfoot", "true");
					ActivityNavigator.startActivityWithBundle(this, DkkjWapDetailPage.class, bundle);
				}
				
				break;
			
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The content view must be set first, because findViews and the init methods all look up
		// views in it.
		this.setContentView(R.layout.wyjq_index);
		
		layoutInflater = LayoutInflater.from(this);
		
		this.findViews();
		this.refreshScreen();
		this.initFootLayout();
		// initButtons also sets the margins and paddingSize that applyIndexState later uses, so it
		// runs before the data request.
		this.initButtons();
		
		this.loadIndexData();
	}
	
	
	/**
	 * These static accessors let code outside the class read and replace the private cachedData
	 * and resultHandler.
	 */
	public static Object[] getCachedData(WYJQIndexPage page)
	{
		return page.cachedData;
	}
	
	
	
	public static Object[] setCachedData(WYJQIndexPage page, Object[] cachedData)
	{
		return page.cachedData = cachedData;
	}

	
	/**
	 * Passed to xkxItemView.setFilter in the two-rights state.
	 */
	ArrayFilter callback = new RequestResultCallback(this);
	
	public static Handler getHandler(WYJQIndexPage page)
	{
		return page.resultHandler;
	}


}
