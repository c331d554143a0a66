/*
 * Shows a paged list of special-price goods, each with its own countdown, and opens a sale page or
 * a detail page when an item is tapped. onCreate builds the header, the load-more footer, the
 * search bar and the list, in that order, and then requests the first page through startRequest
 * with responseHandler. processData parses the reply and posts it to responseHandler as message 0.
 * Helper handler and callback classes read and change the page's private state only through the
 * static accessor methods at the end. Per-item CountdownModels are created in addGoodsItem, and
 * scheduleLoad posts one delayed task for them; resetState and restoreState switch between the
 * live lists and the cached lists.
 */
package project.MyAction.activity;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjListView;
import project.common.view.DkkjSearchBar;

import unnamed.ScreenConfig;
import unnamed.SpecialPriceToggleCallback;
import unnamed.SpecialPriceLoadCallback;
import unnamed.ScrollToTopCallback;
import unnamed.SpecialPriceDataHandler;
import unnamed.SpecialPriceSaleStartCallback;
import unnamed.SpecialPriceSaleEndCallback;
import unnamed.SpecialPriceCountdownTask;
import unnamed.SpecialPriceListHandler;
import unnamed.ItemClickLogger;
import unnamed.ScrollStateListener;
import unnamed.SpecialPriceAdapter;
import unnamed.SpecialPriceViewHolder;
import unnamed.GoodsInfo;
import unnamed.ShopResponseParser;
import unnamed.ActivityNavigator;
import unnamed.ButtonDrawables;
import unnamed.CountdownModel;
import unnamed.AppLog;
import unnamed.AssetBitmapLoader;

/**
 * Also acts as the click listener for the header's left button, each row container and each row's
 * buy button.
 */
public class DKSpecialPricePage extends DkkjBaseActivity implements
		View.OnClickListener{
    
    /****************框架结构服务组件****************/
    LinearLayout contentLayout = null;
    public DkkjHeadLayout headLayout = null;
    /**
     * Created in createLoadButton and added as the list footer in initListView; updateLoadButton
     * sets its visibility and its no-more flag.
     */
    LoadButton loadMoreButton = null;
    
    /****************应用逻辑变量****************/
    private DkkjListView listView;
    private SpecialPriceAdapter adapter;
    /**
     * This same list object is passed to the adapter in initListView, and resetState clears it in
     * place.
     */
    private List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
    private List<GoodsInfo> cachedGoods = new ArrayList();
    private int pageStart = 0;
    /**
     * Pages are numbered from 1; the value is sent as the "pageindex" request parameter and is
     * compared with pageCount in updateLoadButton.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until setPageCount runs, so on the first updateLoadButton call pageIndex 1 > 0 marks
     * the footer as having no more pages.
     */
    private int pageCount;
    /**
     * actType is put into the Bundle of every page this activity opens; the requests themselves
     * read actType and actName from the intent extras.
     */
    private String actType = null;
    private String actName = null;
    private DkkjSearchBar searchBar = null;
    /**
     * Empty until requestSearchGoods copies in the search bar text.
     */
    private String keyword = "";
    private boolean loading = false;
    /**
     * restoreState copies this list into goods when it is not null.
     */
    private List<GoodsInfo> pendingGoods = null;
    private RelativeLayout emptyLayout = null;
    /**
     * Runs loadMoreTask, the countdown task, on the thread that created the activity; onDestroy
     * sets it to null, so nothing may schedule on it after that.
     */
    private Handler uiHandler = new Handler();
    /**
     * Kept index-aligned with itemIds, with one entry per item passed to addGoodsItem; items whose
     * state is "-1" hold null here.
     */
    public ArrayList<CountdownModel> itemViews = new ArrayList(10);
    /**
     * Holds each item's state string, not its product id.
     */
    public ArrayList<String> itemIds = new ArrayList(10);
    /**
     * Counts only the non-null CountdownModels in itemViews, so it can be smaller than
     * itemViews.size().
     */
    public int itemCount = 0;
    /**
     * These cached values are copied back into the live fields by restoreState; the cached lists
     * are copied, not shared.
     */
    public ArrayList<CountdownModel> cachedItemViews = null;
    public ArrayList<String> cachedItemIds = null;
    public int cachedItemCount = 0;
    public int cachedPageIndex = 1;
    public int cachedPageCount = 1;
    
    /**
     * Receives the parsed list from processData and is also the handler given to startRequest and
     * to searchBar.init.
     */
    private Handler responseHandler = new SpecialPriceDataHandler(this);

	/**
	 * Guards scheduleLoad so loadMoreTask is posted only once until resetState clears the flag.
	 */
	public boolean loadScheduled = false;
    Runnable loadMoreTask = new SpecialPriceCountdownTask(this);
    /****************返回数据处理变量****************/
    private Handler refreshHandler = new SpecialPriceListHandler(this);
    
    void refreshScreen() {
    	
    }

    //测试用xml数据
    String sampleXml = "<muil>\r\n" + 
"    <data>\r\n" + 
"        <datanode id=\"flag\" result=\"success\"/>\r\n" + 
"        <datanode id=\"product_group\" name=\"秒杀抢购\">\r\n" + 
"            <listitem\r\n" + 
"            product_id=\"00000001\"\r\n" + 
"            product_image=\"http://www.baidu.com/img/bdlogo.gif\"\r\n" + 
"            product_name=\"IPhone1s\"\r\n" + 
"            product_action_price=\"1000\"\r\n" + 
"            product_market_price=\"1000\"\r\n" + 
"            product_had_buy_percent=\"60%\"\r\n" + 
"            product_state=\"-1\"\r\n" + 
"            product_remain_start_time=\"00:00:00:10\"\r\n" + 
"            product_remain_end_time=\"00:00:00:20\">\r\n" + 
"            </listitem>\r\n" + 
"            <listitem\r\n" + 
"            product_id=\"00000001\"\r\n" + 
"            product_image=\"http://list.image.baidu.com/t/image_category/galleryimg/menstar/hk/wang_li_hong.jpg\"\r\n" + 
"            product_name=\"IPhone2s\"\r\n" + 
"            product_action_price=\"1000\"\r\n" + 
"            product_market_price=\"1000\"\r\n" + 
"            product_had_buy_percent=\"30%\"\r\n" + 
"            product_state=\"0\"\r\n" + 
"            product_remain_start_time=\"00:00:00:15\"\r\n" + 
"            product_remain_end_time=\"00:00:00:15\">\r\n" + 
"            </listitem>\r\n" + 
"            <listitem\r\n" + 
"            product_id=\"00000001\"\r\n" + 
"            product_image=\"http://list.image.baidu.com/t/image_category/galleryimg/menstar/hk/wu_zun.jpg\"\r\n" + 
"            product_name=\"IPhone3s\"\r\n" + 
"            product_action_price=\"1000\"\r\n" + 
"            product_market_price=\"1000\"\r\n" + 
"            product_had_buy_percent=\"40%\"\r\n" + 
"            product_state=\"1\"\r\n" + 
"            product_remain_start_time=\"00:00:00:20\"\r\n" + 
"            product_remain_end_time=\"00:00:00:20\">\r\n" + 
"            </listitem>\r\n" + 
"            <listitem\r\n" + 
"            product_id=\"00000001\"\r\n" + 
"            product_image=\"http://list.image.baidu.com/t/image_category/galleryimg/menstar/hk/he_run_dong.jpg\"\r\n" + 
"            product_name=\"IPhone4s\"\r\n" + 
"            product_action_price=\"1000\"\r\n" + 
"            product_market_price=\"1000\"\r\n" + 
"            product_had_buy_percent=\"50%\"\r\n" + 
"            product_state=\"2\"\r\n" + 
"            product_remain_start_time=\"00:00:00:30\"\r\n" + 
"            product_remain_end_time=\"00:00:00:25\">\r\n" + 
"            </listitem>\r\n" + 
"            <listitem\r\n" + 
"            product_id=\"00000001\"\r\n" + 
"            product_image=\"http://list.image.baidu.com/t/image_category/galleryimg/menstar/hk/jin_cheng_wu.jpg\"\r\n" + 
"            product_name=\"IPhone5s\"\r\n" + 
"            product_action_price=\"1000\"\r\n" + 
"            product_market_price=\"1000\"\r\n" + 
"            product_had_buy_percent=\"90%\"\r\n" + 
"            product_state=\"3\"\r\n" + 
"            product_remain_start_time=\"23:23:59:59\"\r\n" + 
"            product_remain_end_time=\"00:00:00:30\">\r\n" + 
"            </listitem>\r\n" + 
"            <listitem\r\n" + 
"            product_id=\"00000001\"\r\n" + 
"            product_image=\"http://list.image.baidu.com/t/image_category/galleryimg/menstar/hk/wu_yan_zu.jpg\"\r\n" + 
"            product_name=\"IPhone5s\"\r\n" + 
"            product_action_price=\"1000\"\r\n" + 
"            product_market_price=\"1000\"\r\n" + 
"            product_had_buy_percent=\"90%\"\r\n" + 
"            product_state=\"3\"\r\n" + 
"            product_remain_start_time=\"23:23:59:59\"\r\n" + 
"            product_remain_end_time=\"00:00:00:30\">\r\n" + 
"            </listitem>\r\n" + 
"        </datanode>\r\n" + 
"        <datanode id=\"loadMore\" url=\"\" pageSize=\"4\"/>\r\n" + 
"    </data>\r\n" + 
"</muil>";
    /**
     * Must run before initHeader, which uses the headLayout found here. Padding is 3% of screen
     * width on each side, so a 720 px wide screen gets 21 px.
     */
    void initViews() {
		/****************框架结构服务组件****************/
    	headLayout = (DkkjHeadLayout) findViewById(R.id.dkkj_head);
        contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        int cpd = (int) (ScreenConfig.screenWidth*0.03);
        contentLayout.setPadding(cpd, cpd, cpd, cpd);
        
        //应用变量初始化
        emptyLayout = (RelativeLayout)findViewById(R.id.dkkj_empty_layout);
        // The empty-state layout starts hidden.
        emptyLayout.setVisibility(View.GONE);
        
        //设置图片大小
        ImageView emptyImage = (ImageView)findViewById(R.id.dkkj_empty_image);
        // The empty image is a square half the screen width, e.g. 360 by 360 on a 720 px screen.
        emptyImage.getLayoutParams().width = (int) (screenWidth*0.5);
        emptyImage.getLayoutParams().height = (int) (screenWidth*0.5);
    }
	
	/**
	 * Sizes the header to the screen and routes its left button to onClick.
	 */
	void initHeader(){
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("商品列表");
		headLayout.setLeftClickListener(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the closing uses the zoom-out transition.
		overridePendingTransition(R.layout.zoominfromleft,
				R.layout.zoomouttoright);
	}

	@Override
	public void onClick(View v) {
		// The break only leaves the switch, so a click on the literal id still goes on to the type
		// and id checks below.
		switch(v.getId()){
		case 2131296323:
			DKSpecialPricePage.this.finish();
			break;
		}
		
		// Buy buttons carry the product id as their tag; a null tag is ignored.
		if(v instanceof DkkjButton){
			if(v.getTag()==null){
				return;
			}else{
				Bundle bundle = new Bundle();
				try{
					bundle.putString("product_id", v.getTag().toString());
					bundle.putString("actType", actType);
					ActivityNavigator.startActivityWithBundle(this,
							DKFlashSalePage.class, bundle);
				}catch(Exception e){
					ActivityNavigator.startActivityWithAnim(this,
							DKFlashSalePage.class);
				}
			}
		}else if(v.getId()==R.id.special_price_container){//跳转至商品详情页面
			if(v.getTag()==null){
				return;
			}else{
				Bundle bundle = new Bundle();
				try{
					bundle.putString("product_id", v.getTag().toString());
					bundle.putString("actType", actType);
					ActivityNavigator.startActivityWithBundle(this,
							DKProductDetailsPage.class, bundle);
				}catch(Exception e){
					ActivityNavigator.startActivityWithAnim(this,
							DKProductDetailsPage.class);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: headLayout is found in initViews before initHeader uses it, and the
		// footer button must exist before initListView adds it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_union_list);
		initViews();
		initHeader();
		createLoadButton();
		initSearchBar();
		initListView();
		requestGoods();
		refreshScreen();
	}

	@Override
	protected void onDestroy() {
		// The pending countdown task is removed from both handlers before they are set to null;
		// after this, scheduleLoad and resetState would fail on the null uiHandler.
		super.onDestroy();
		//Activity销毁时释放相关资源
		responseHandler.removeCallbacks(loadMoreTask);
		responseHandler = null;
		uiHandler.removeCallbacks(loadMoreTask);
		uiHandler = null;
		refreshHandler = null;
		goods.clear();
		cachedGoods.clear();
		listView = null;
		adapter = null;
		if (headLayout != null) {
			headLayout.release();
			headLayout = null;
		}
		if(loadMoreButton != null){
			loadMoreButton.removeAllViews();
			loadMoreButton = null;
		}
		if(contentLayout != null){
			contentLayout.removeAllViews();
			contentLayout = null;
		}
		AppLog.logVerbose(this.getClass().toString(), this.getClass().getName()
				+ "执行了onDestroy");

	}

	/**
	 * 绑定子视图元素至控件
	 */
	private void bindItemView(SpecialPriceViewHolder vh){
		
		// Spacing unit of 2% of screen width, e.g. 14 px on a 720 px screen, with 7 px where it is
		// halved below.
		int childPadding = (int) (ScreenConfig.screenWidth*0.02);

		// Clicks on the row reach onClick, which uses the view's tag as the product id.
		vh.container.setOnClickListener(this);
		//设置商品状态布局高度
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) vh.stateLayout.getLayoutParams();
        ll.height = (int)(ScreenConfig.screenWidth*0.16);
        vh.stateLayout.setLayoutParams(ll);
		//设置限量抢购控件
		vh.buyButton.setAppearance("立即抢购", 18, "black", null, null,
				"pageWidth*0.33,pageWidth*0.12",
				childPadding+","+childPadding+","+childPadding+","+childPadding, null);
		// Two bitmaps, the normal and the clicked image, are combined into one state drawable for
		// the buy button.
		BitmapDrawable db1 = new BitmapDrawable(AssetBitmapLoader.loadRawBitmap(R.drawable.dkkj_icon_brar_home_rush));
		BitmapDrawable db2 = new BitmapDrawable(AssetBitmapLoader.loadRawBitmap(R.drawable.dkkj_icon_brar_home_rush_clicked));
		vh.buyButton.setBackgroundDrawable(ButtonDrawables.getInstance().createStateDrawable(this, db1, db2));
		vh.buyButton.setTextColor(ButtonDrawables.getInstance().createColorStateList(0xff333333, 0xff0064ff));
		vh.buyButton.setOnClickListener(this);

		//设置布局边界
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.productImage
				.getLayoutParams();
		// The product image is a square 30% of the screen width, e.g. 216 px on a 720 px screen.
		layoutParams.width = (int) (ScreenConfig.screenWidth * 0.3);
		layoutParams.height = layoutParams.width;
		layoutParams.setMargins(childPadding, childPadding, childPadding, 0);
		vh.productImage.setLayoutParams(layoutParams);

		//动态设置图片大小
		layoutParams = (LinearLayout.LayoutParams) vh.statusImage.getLayoutParams();
		// The status image is a square 16.7% of the width, about 120 px at 720 px.
		layoutParams.height = (int) (ScreenConfig.screenWidth * 0.167);
		layoutParams.width = (int) (ScreenConfig.screenWidth * 0.167);
		layoutParams.setMargins(0, childPadding, childPadding, childPadding);
		
		

		//设置商品名称
		vh.nameText.setTextColor(0xff333333);
		layoutParams = (LinearLayout.LayoutParams) vh.nameText
				.getLayoutParams();
		layoutParams.setMargins(0, childPadding, 0, childPadding);
		vh.nameText.setLayoutParams(layoutParams);

		//设置距离抢购开始时间
		vh.dateText.setTextColor(0xffe60000);
		vh.dateText.getPaint().setFakeBoldText(true);
		

		//设置原价
		vh.originalPriceText.setTextColor(0xff999999);
		// Draws the original price struck through.
		vh.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		layoutParams = (LinearLayout.LayoutParams) vh.originalPriceText
				.getLayoutParams();
		layoutParams.setMargins(0, childPadding/2, 0, 0);

		//设置倒计时
		layoutParams = (LinearLayout.LayoutParams) vh.countdown.getLayoutParams();
		layoutParams.setMargins(0, childPadding, 0, 0);
		vh.countdown.setLayoutParams(layoutParams);
		
		//设置商品距离开售
		layoutParams = (LinearLayout.LayoutParams) vh.remainingText
				.getLayoutParams();
		layoutParams.setMargins(0, childPadding/2, 0, 0);
		vh.remainingText.setLayoutParams(layoutParams);


		//动态设置进度条的大小
		RelativeLayout.LayoutParams relP = (RelativeLayout.LayoutParams) vh.progressLayout
				.getLayoutParams();
		// The progress area is 40% by 10% of the width, e.g. 288 by 72 px at 720 px.
		relP.width = (int) (ScreenConfig.screenWidth * 0.4);
		relP.height = (int) (ScreenConfig.screenWidth * 0.1);
		relP.setMargins(childPadding, childPadding, childPadding, childPadding);
		vh.progressLayout.setLayoutParams(relP);
		
		//设置卖出数量的边距
		relP = (RelativeLayout.LayoutParams) vh.soldCountText
				.getLayoutParams();
		relP.setMargins(childPadding, childPadding, childPadding, childPadding);
		 

		//设置限量抢购控件
		relP = (RelativeLayout.LayoutParams) vh.rushButton.getLayoutParams();
		// The rush button is 33% by 12% of the width: 237 by 86 px at 720 px, after int truncation
		// of 237.6 and 86.4.
		relP.width = (int) (ScreenConfig.screenWidth * 0.33);
		relP.height = (int) (ScreenConfig.screenWidth * 0.12);
		relP.setMargins(childPadding, childPadding, childPadding, childPadding);
		//设置限量抢购控件背景
		vh.rushButton.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadRawBitmap(2130837505)));

	}
	
	/**
	 * 初始化加载按钮
	 */
	private void createLoadButton(){
		loadMoreButton = new LoadButton(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.FILL_PARENT);
		layoutParams.height = (int) (ScreenConfig.screenWidth*0.12);
		loadMoreButton.setPadding((int)(ScreenConfig.screenWidth*0.024),(int)(ScreenConfig.screenWidth*0.024),(int)(ScreenConfig.screenWidth*0.024),(int)(ScreenConfig.screenWidth*0.025));
		loadMoreButton.setLayoutParams(layoutParams);
		loadMoreButton.setBackgroundResource(R.drawable.dkkj_bg_item);
		loadMoreButton.setClickable(true);
		// Both listeners are given this page so they can act on it through the static accessors.
		loadMoreButton.setLoadMoreListener(new SpecialPriceToggleCallback(this));
		loadMoreButton.setLoadMoreCompleteListener(new ScrollToTopCallback(this));
		// Hidden until updateLoadButton decides whether it should be shown.
		loadMoreButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 初始化列表
	 */
	private void initListView(){
		// The adapter is built over goods, so clearing or filling that list changes what the list
		// shows once the adapter is notified.
		adapter = new SpecialPriceAdapter(this,this,goods);
		listView = (DkkjListView) findViewById(R.id.main_listview);
		listView.setAdapterAndUpdateTime(adapter);
		listView.setDivider(null);
		listView.setDividerHeight((int)(ScreenConfig.screenWidth*0.02));
		listView.setOnItemClickListener(new ItemClickLogger(this));
		// Pull-to-refresh and automatic load-more are turned off; paging goes through the footer
		// button and its listeners.
		listView.setRefreshEnabled(false);
		listView.setLoadMoreEnabled(false);
		listView.setNoMoreData(false);
		listView.setScrollToTopOnRefresh(false);
		listView.setRefreshOnFocus(false);
		//加载按钮作为列表底部视图
		listView.addFooterView(loadMoreButton);
		// The list starts invisible; code that gets it through getListView changes that.
		listView.setVisibility(View.INVISIBLE);
		ScrollStateListener scrollListener = new ScrollStateListener(this);
		listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * 初始化搜索条
	 */
	private void initSearchBar(){
		// The search bar is wired to the same responseHandler as normal loads, and its search
		// listener is built with this page.
		searchBar = (DkkjSearchBar) this.findViewById(R.id.dkkj_search_bar);
		searchBar.init(responseHandler);
		searchBar.setHint("输入关键字进行搜索");
		searchBar.setSearchListener(new SpecialPriceLoadCallback(this));
	}
	
	/**
	 * 重置组件的默认状态
	 */
	private void resetState() {
		try {
			if (itemViews != null)
				itemViews.clear();
			if (itemIds != null)
				itemIds.clear();
			if (goods != null)
				goods.clear();
			itemCount = 0;
			pageIndex = 1;
			loadScheduled = false;
			uiHandler.removeCallbacks(loadMoreTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 恢复组件的缓存状态
	 */
	private void restoreState() {
		// Copies the caches into new lists, so later changes to the live lists do not alter them.
		// If pendingGoods is null, goods stays empty and updateLoadButton hides the footer.
		try {
			this.resetState();
			if (cachedItemViews != null)
				itemViews = new ArrayList(cachedItemViews);
			if (cachedItemIds != null)
				itemIds = new ArrayList(cachedItemIds);
			itemCount = cachedItemCount;
			pageIndex = cachedPageIndex;
			pageCount = cachedPageCount;
			if (pendingGoods != null)
				goods = new ArrayList(pendingGoods);

			// These run after the fields are restored, so the footer state and the countdown start
			// from the restored page and item count.
			this.updateLoadButton();
			this.scheduleLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新加载按钮状态
	 */
	private void updateLoadButton(){
		// For example, pageIndex 3 with pageCount 2 marks no more pages, while pageIndex 2 with
		// pageCount 2 does not.
		if(pageIndex > pageCount)
			loadMoreButton.setNoMore(true);
		else
			loadMoreButton.setNoMore(false);
		
		if(goods==null||goods.size()==0){
			loadMoreButton.setVisibility(View.GONE);
		}else{
			loadMoreButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 请求商品
	 */
	private void requestGoods() {
		// Reads actType and actName from the intent extras on every call, so the extras and both
		// keys must be present. The log line prints the fields, which the static setters set
		// separately.
		HashMap params = new HashMap();
		params.put("pageindex",pageIndex+"");
		params.put("actType", getIntent().getExtras().getString("actType").toString());
		params.put("actName", getIntent().getExtras().getString("actName").toString());
		
		AppLog.logVerbose(this.getClass().getName(), "actType="+actType+",actName="+actName+",keyWord="+keyword);
		super.startRequest(params, "preference_asy_queryGoodsList.action",
				this.responseHandler, "正在加载...", true, true, false);
	}
	
	/**
	 * 请求搜索商品
	 */
	private void requestSearchGoods() {
		// Same request as requestGoods, plus the current search text sent as "goodsWord", which is
		// also kept in keyword.
		this.keyword = searchBar.getText();
		
		HashMap params = new HashMap();
		params.put("pageindex",pageIndex+"");
		params.put("actType", getIntent().getExtras().getString("actType").toString());
		params.put("actName", getIntent().getExtras().getString("actName").toString());
		params.put("goodsWord", this.keyword);

		AppLog.logVerbose(this.getClass().getName(), "actType="+actType+",actName="+actName+",keyWord="+keyword);
		super.startRequest(params, "preference_asy_queryGoodsList.action",
				this.responseHandler, "正在加载...", true, true, false);
	}

	/**
	 * 处理XML数据
	 */
	@Override
	public void processData(String strResponse) {
		// Parses the reply into a product list, using the bytes from String.getBytes in the
		// platform default charset, and hands it to responseHandler as message 0 so it is handled
		// on that handler's thread.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = ShopResponseParser.getInstance().parseProductList(strResponse.getBytes());
		this.responseHandler.sendMessage(msg);
	}
	
	/**
	 * 添加商品数据
	 * @param goodsInfo
	 */
	public void addGoodsItem(GoodsInfo goodsInfo) {
		// A null item is ignored, so itemIds and itemViews stay the same size. For state "0", a
		// CountdownModel is built with start and end callbacks, given the remaining times, stored
		// and counted; for "-1", null is stored and itemCount does not change.
		if (goodsInfo != null) {
			itemIds.add(goodsInfo.state);

			// 状态为"-1"的项目不创建倒计时
			if ("-1".equals(goodsInfo.state) == false) {
				CountdownModel countdownModel = new CountdownModel(this);

				countdownModel.setSelectCallback(new SpecialPriceSaleStartCallback(this,countdownModel,goodsInfo));
				
				countdownModel.setDeselectCallback(new SpecialPriceSaleEndCallback(this,countdownModel,goodsInfo));
				
				countdownModel.handleStatus(goodsInfo.state, goodsInfo.remainStartTime,
						goodsInfo.remainEndTime);
				itemViews.add(countdownModel);
				itemCount++;
			} else {
				itemViews.add(null);
			}

		}
	}
	
	/**
	 * 触发倒计时任务
	 */
	private void scheduleLoad() {
		// 有倒计时项目且任务尚未启动时，1秒后执行任务
		if (itemViews != null && itemCount > 0 && !loadScheduled) {
			this.loadScheduled = true;
			uiHandler.postDelayed(loadMoreTask, 1000);
		}
	}

	/****************供回调类访问页面状态的静态方法****************/
	public static int setPageCount(DKSpecialPricePage page, int pageCount) {
		page.pageCount = pageCount;
		return pageCount;
	}

	public static String setActType(DKSpecialPricePage page, String actType) {
		page.actType = actType;
		return actType;
	}

	public static List setCachedGoods(DKSpecialPricePage page, List list) {
		page.cachedGoods = list;
		return list;
	}

	public static void callBindItemView(DKSpecialPricePage page, SpecialPriceViewHolder vh) {
		page.bindItemView(vh);
	}

	public static boolean isLoading(DKSpecialPricePage page) {
		return page.loading;
	}

	public static boolean setLoading(DKSpecialPricePage page, boolean loading) {
		page.loading = loading;
		return loading;
	}

	public static int setPageIndex(DKSpecialPricePage page, int pageIndex) {
		page.pageIndex = pageIndex;
		return pageIndex;
	}

	public static String setActName(DKSpecialPricePage page, String actName) {
		page.actName = actName;
		return actName;
	}

	public static List setPendingGoods(DKSpecialPricePage page, List list) {
		page.pendingGoods = list;
		return list;
	}

	public static void callRequestSearchGoods(DKSpecialPricePage page) {
		page.requestSearchGoods();
	}

	public static void callRequestGoods(DKSpecialPricePage page) {
		page.requestGoods();
	}

	public static DkkjListView getListView(DKSpecialPricePage page) {
		return page.listView;
	}

	public static RelativeLayout getEmptyLayout(DKSpecialPricePage page) {
		return page.emptyLayout;
	}

	public static List getCachedGoods(DKSpecialPricePage page) {
		return page.cachedGoods;
	}

	public static List getGoods(DKSpecialPricePage page) {
		return page.goods;
	}

	public static List getPendingGoods(DKSpecialPricePage page) {
		return page.pendingGoods;
	}

	public static SpecialPriceAdapter getAdapter(DKSpecialPricePage page) {
		return page.adapter;
	}

	public static int incrementPageIndex(DKSpecialPricePage page) {
		// Returns the old value and then increments, e.g. pageIndex 1 returns 1 and leaves the
		// field at 2.
		return page.pageIndex++;
	}

	public static int getPageCount(DKSpecialPricePage page) {
		return page.pageCount;
	}

	/**
	 * Lets helper classes recompute the footer's no-more flag and visibility after they change
	 * pageIndex, pageCount or goods.
	 */
	public static void callUpdateLoadButton(DKSpecialPricePage page) {
		page.updateLoadButton();
	}

	public static int getPageIndex(DKSpecialPricePage page) {
		return page.pageIndex;
	}

	/**
	 * Lets helper classes start the countdown after adding items with addGoodsItem; the
	 * loadScheduled guard still applies.
	 */
	public static void callScheduleLoad(DKSpecialPricePage page) {
		page.scheduleLoad();
	}

	public static Handler getUiHandler(DKSpecialPricePage page) {
		return page.uiHandler;
	}

	public static String getKeyword(DKSpecialPricePage page) {
		return page.keyword;
	}

	/**
	 * Clears the live lists and counters and cancels the countdown, for example before a fresh
	 * search loads page 1.
	 */
	public static void callResetState(DKSpecialPricePage page) {
		page.resetState();
	}

	/**
	 * Copies the cached lists and counters back into the live state and then refreshes the footer
	 * and the countdown.
	 */
	public static void callRestoreState(DKSpecialPricePage page) {
		page.restoreState();
	}
}
