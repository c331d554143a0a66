/*
 * A searchable, paged list of bank branches whose result is handed back to the caller. Separate
 * listener classes handle list item clicks, searches and the load-more footer. They receive this
 * page and read or write its state through the static accessors at the end: keyword, page number,
 * response map and the reloading and loadingMore flags. processData parses a response and posts it
 * to resultHandler as a message. updateList, reached through refreshList, appends the parsed rows
 * to listData, merges branchMap into branchCache and decides whether the load-more footer stays.
 * finish returns the trimmed search text as "historyKey" on the starting intent, and onCreate uses
 * that same extra to prefill the search bar.
 */
package project.wyjq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjSearchBar;

import unnamed.AppLog;
import unnamed.BranchItemClickListener;
import unnamed.BranchListAdapter;
import unnamed.BranchSearchRefreshListener;
import unnamed.LoadMoreClickListener;
import unnamed.LoanResponseParser;
import unnamed.ScreenConfig;
import unnamed.SearchBranchHandler;

/**
 * 随借金支行搜索页面
 *
 */
public class SjjSearchBranchPage extends DkkjBaseActivity implements View.OnClickListener{
	private Context context;
	
	private DkkjHeadLayout headLayout = null;
	
	private DkkjSearchBar searchBar;
	
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private ListView branchListView;
	private TextView hintView;
	
	private BranchListAdapter adapter;
	
	private String searchText = "";

	/** 存放查询出来的结果  */
	private ArrayList<String> listData = new ArrayList<String>();
	
	/** 存放支行的对应关系  */
	private HashMap<String, String> branchCache = new HashMap<String, String>();
	
	/** 判断是否是刷新列表时显示  */
	private boolean reloading = false;

	
	private String searchKeyword;
	
	private final String pageSize = "20";
	
	/** 查询出的当前支行列表     */
	private ArrayList<String> branchList;
	
	/** 接口返回的map       */
	private HashMap<String, Object> responseMap;
	
	/** 接口返回的支行缓存map  */
	private HashMap<String, String> branchMap; 
	
	/** 当前页数    */
	private int currentPage;

	/** 接口返回的表总数量   */
	private int totalCount;
	
	/**
	 * Set through setLoadingMore and cleared at the start of every updateList, whether the load
	 * succeeded or not.
	 */
	private boolean loadingMore = false;
	
	private View loadMoreView;
	private TextView loadMoreText;
	
	/**
	 * Stays null when the starting intent has no "historyKey" extra, because the exception from
	 * that lookup is swallowed in onCreate.
	 */
	private String historyKey;

	/**
	 * The same Intent that started this page is reused to carry the result back.
	 */
	private Intent resultIntent;
	
	/** 接收消息  */
	private Handler resultHandler = new SearchBranchHandler(this);

	@Override
	public void finish() {
		try{
			// getCurrentFocus can return null when nothing has focus, and the exception that
			// follows is caught, so finishing never fails on hiding the keyboard.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(SjjSearchBranchPage.this.getCurrentFocus().getWindowToken(), 0);
		}catch(Exception e){
			AppLog.logVerbose(this.getClass().toString(), this.getClass().getName()+ " 隐藏软键盘出错：" + e.toString());
		}
		// The caller receives this trimmed text, and passing it back as "historyKey" prefills the
		// bar the next time this page opens.
		resultIntent.putExtra("historyKey", searchBar.getText().toString().trim());
		setResult(RESULT_OK, resultIntent);
		super.finish();
		overridePendingTransition(R.anim.translate_now, R.anim.translate_down);
	}
	
	
	/**
	 * Holds the search guidance text, which is hidden as soon as results or the empty state are
	 * shown.
	 */
	TextView tipView = null;
	private void refreshScreen(){
		tipView = (TextView) findViewById(R.id.totalText);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) findViewById(R.id.emptyImage);
		branchListView = (ListView) findViewById(R.id.branchListView);
		hintView = (TextView) findViewById(R.id.hintView);
		headLayout = (DkkjHeadLayout) findViewById(R.id.headLayout);
		searchBar = (DkkjSearchBar) findViewById(R.id.searchBar);
		searchBar.init(null);
		searchBar.setHint("请输入支行关键字");
		
		// The footer is attached here, before any adapter is set, and updateList later removes it
		// or adds it again depending on the page count.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.text);
		branchListView.addFooterView(loadMoreView);
	}
	
	
	private void setupHead(){
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("申请随借金");
		headLayout.setLeftClickListener(this);

	}

	/** 搜索栏调整  */
	private void setupSearchBar() {
		// On a 720 px wide screen the search bar is (int) 86.4 = 86 px tall, and the empty image
		// is 480 × 432 px (width / 1.5, then × 0.9).
		searchBar.getLayoutParams().height = (int) (screenWidth * 0.12);

		ViewGroup.LayoutParams layoutParams = emptyImage.getLayoutParams();
		layoutParams.width = (int) (screenWidth/1.5);
		layoutParams.height = (int) (screenWidth/1.5*0.9);
		
		tipView.setText(Html.fromHtml("<font color='#888888'>为方便您准确找到开户银行，建议按以下方式搜索：<br/>银行名称+空格+城市名称+空格+支行关键字<br/>例：</font>"
			+"<font color= '#f58513'>工商银行 深圳 竹子林 </font>"
			
			+"<font color= '#888888'>或者</font>"
			+"<font color= '#f58513'> 工商银行 深圳</font>"
		));
	}
	
	/** 列表点击、搜索与加载更多事件侦听 */
	private void setListeners() {
		branchListView.setOnItemClickListener(new BranchItemClickListener(this)); 
		searchBar.setSearchListener(new BranchSearchRefreshListener(this));
		loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjj_search_branch_page);
		
		context = this;
		// This replaces the inherited screenWidth, which setupSearchBar and the sizes above depend
		// on, so it has to be set before setupSearchBar runs.
		screenWidth = ScreenConfig.configuredScreenWidth;
		try{
			// A missing extra makes this throw a NullPointerException, which the empty catch
			// swallows, leaving historyKey null.
			historyKey = getIntent().getStringExtra("historyKey").toString().trim();
		}catch(Exception e){
		}
		
		resultIntent  = getIntent();
		
		refreshScreen();
		setupHead();
		setupSearchBar();
		
		setListeners();
		
		if(historyKey!=null&&!historyKey.equals("")){
			searchBar.setText(historyKey);
		}
	}

	/** 刷新listView数据  */
	private void updateList(boolean success){
		// The loading flag and footer label are reset first, so a failed load still lets the user
		// tap load-more again.
		loadingMore = false;
		loadMoreText.setText("点击加载更多");
		if(success==true){
			branchListView.setVisibility(View.VISIBLE);
			
			if(branchList!=null){
				// This only empties the previous page's list object, and listData keeps its own
				// copies of those rows because addAll copied them.
				branchList.clear();
			}
			
			try{
				// listData is only ever appended to in this class, so earlier pages stay in the
				// list. Callers reach the same live list through getListData.
				branchList = (ArrayList<String>)responseMap.get("branchList");
				listData.addAll(branchList);
	
				branchMap = (HashMap<String, String>) responseMap.get("branchMap");
				branchCache.putAll(branchMap);
				
				currentPage = Integer.parseInt(responseMap.get("current_num").toString().trim());
				totalCount = Integer.parseInt(responseMap.get("totalCount").toString().trim());
				AppLog.logVerbose("test", "current_num="+currentPage+",totalCount="+totalCount+",listData.size()="+listData.size());
			}catch(Exception e){
				AppLog.logVerbose(this.getClass().toString(), this.getClass().getName()+ "解析返回的map失败=\r\n" + e.toString());
				showEmptyState();
			}
			
			if(listData.size()>0){
				tipView.setVisibility(View.GONE);
				hintView.setVisibility(View.VISIBLE);

				branchListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				
				if(branchListView.getAdapter()==null){
					adapter = new BranchListAdapter(this, context, listData);
					branchListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();		
				}

				// The page count is the ceiling of totalCount / page_num. For example, 45 rows at
				// 20 per page gives 45 / 20 + 1 = 3. It stays 1 when page_num is missing, zero, or
				// not smaller than totalCount.
				int pageCount = 1;
				try {
					int page_num = Integer.parseInt(responseMap.get("page_num").toString().trim());
					if(page_num>0&&totalCount>page_num){
						if(totalCount%page_num==0){
							pageCount = totalCount/page_num;
						}else{
							pageCount = totalCount/page_num+1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With 3 pages, the footer is removed once currentPage reaches 3. Before that it
				// is added back if an earlier response removed it.
				if(currentPage>=pageCount){
					branchListView.removeFooterView(loadMoreView);
					AppLog.logVerbose("test", "listView.removeFooterView(loadMore)");
				}else{
					if(branchListView.getFooterViewsCount()==0){
						branchListView.addFooterView(loadMoreView);
					}
				}
			}else{
				showEmptyState();
			}

			// A fresh search jumps back to the top, while a reload keeps the current scroll
			// position.
			if(reloading != true){
				branchListView.setSelection(0);
			}
		}else{
			showEmptyState();
		}
		
		dismissLoadingDialog(loadingDialog);
	}

	private void showEmptyState(){
		// While reloading this does nothing, so a failed reload leaves the rows already on screen
		// in place.
		if(reloading!=true){
			hintView.setVisibility(View.GONE);
			branchListView.removeAllViewsInLayout();
			branchListView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.sjj_fail_success);
		}
	}


	@Override
	public void processData(String data) {
		Message msg = Message.obtain();
		msg.what = 0;
		// Parsing happens here, and the result is handed to resultHandler as what = 0 instead of
		// touching views directly.
		msg.obj = LoanResponseParser.getInstance().parseBankList(data.getBytes());
		// The parser works on the bytes of data in the platform's default charset.
		AppLog.logVerbose(this.getClass().toString(), this.getClass().getName()+ "返回数据=\r\n" + msg.obj.toString());
		resultHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/* 供外部回调类读写页面状态 */

	public static int setCurrentPage(SjjSearchBranchPage page, int currentPage) {
		// Each static setter below stores its argument on the given page and returns that same
		// value, and the getters return the page's live objects rather than copies.
		page.currentPage = currentPage;
		return currentPage;
	}

	public static String setSearchKeyword(SjjSearchBranchPage page, String searchKeyword) {
		page.searchKeyword = searchKeyword;
		return searchKeyword;
	}

	public static HashMap getResponseMap(SjjSearchBranchPage page) {
		return page.responseMap;
	}

	public static HashMap setResponseMap(SjjSearchBranchPage page, HashMap responseMap) {
		page.responseMap = responseMap;
		return responseMap;
	}

	public static void refreshList(SjjSearchBranchPage page, boolean success) {
		// updateList changes views, so callers must run this on the main thread, which is where
		// resultHandler delivers its messages.
		page.updateList(success);
	}

	public static String getSearchKeyword(SjjSearchBranchPage page) {
		return page.searchKeyword;
	}

	public static String setSearchText(SjjSearchBranchPage page, String searchText) {
		page.searchText = searchText;
		return searchText;
	}

	public static boolean setReloading(SjjSearchBranchPage page, boolean reloading) {
		page.reloading = reloading;
		return reloading;
	}

	public static HashMap getBranchCache(SjjSearchBranchPage page) {
		// This is the live map that updateList keeps merging each response's branchMap into.
		return page.branchCache;
	}

	public static boolean setLoadingMore(SjjSearchBranchPage page, boolean loadingMore) {
		page.loadingMore = loadingMore;
		return loadingMore;
	}

	public static DkkjSearchBar getSearchBar(SjjSearchBranchPage page) {
		return page.searchBar;
	}

	public static ListView getBranchListView(SjjSearchBranchPage page) {
		return page.branchListView;
	}

	public static ArrayList getListData(SjjSearchBranchPage page) {
		return page.listData;
	}

	public static String getSearchText(SjjSearchBranchPage page) {
		return page.searchText;
	}

	public static int getCurrentPage(SjjSearchBranchPage page) {
		return page.currentPage;
	}

	public static Handler getHandler(SjjSearchBranchPage page) {
		return page.resultHandler;
	}

	public static TextView getLoadMoreText(SjjSearchBranchPage page) {
		return page.loadMoreText;
	}

	public static boolean isLoadingMore(SjjSearchBranchPage page) {
		return page.loadingMore;
	}
}
