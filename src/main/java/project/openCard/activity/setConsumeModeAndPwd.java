/*
 * Lists the user's cards with their consumption (deal) mode, one page at a time, and lets the mode
 * of a single card be changed. onCreate builds the header, the footer load-more button and the
 * list, then sends the first page query. Both the paging query and the change request reuse the
 * inherited requestParams and pageTag and go through startRequest. The raw reply comes back
 * through processData, which parses it according to requestType and posts it to resultHandler.
 * Because requestType is a single field, each reply is read as whichever request was started last.
 */
package project.openCard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjListView;

import unnamed.LocalStorage;
import unnamed.ScreenConfig;
import unnamed.MapUtil;
import unnamed.ConsumeModeScrollListener;
import unnamed.ConsumeModeItemClickListener;
import unnamed.ConsumeModeCallback;
import unnamed.SetConsumeHandler;
import unnamed.ConsumeModeRefreshCallback;
import unnamed.ConsumeModeScrollToTopCallback;
import unnamed.ConsumeModeCardAdapter;
import unnamed.CardItem;
import unnamed.OpenCardResponseParser;
import unnamed.AppLog;

public class setConsumeModeAndPwd extends DkkjBaseActivity implements View.OnClickListener {
	/**
	 * Request kinds: they pick the parser in processData and the branch in handleDealModeResult.
	 */
	private static final int TYPE_QUERY = 1;
	private static final int TYPE_MODIFY = 2;
	
	LinearLayout contentLayout = null;
	public DkkjListView listView = null;
	public ConsumeModeCardAdapter adapter = null;
	LoadButton footerButton = null;
	/**
	 * Holds every page loaded so far; the adapter is built over this same list, and setItems
	 * passes it again after each page.
	 */
	private List<CardItem> dealModes = new ArrayList<CardItem>();
	private List<CardItem> tempModes = new ArrayList<CardItem>();
	int padding = 0;

	/**
	 * Page size sent as "count"; startIndex also advances by this amount.
	 */
	private int pageSize = 15;
	/**
	 * One-based offset sent as "start"; after the first successful query it moves from 1 to 16,
	 * then 31, and so on.
	 */
	int startIndex = 1; // their start from 1
	/**
	 * Copied from the reply's additionFlag; only the exact value "N" switches the footer to its
	 * no-more state.
	 */
	String moreFlag = "Y";
	int requestType = TYPE_QUERY;
	/**
	 * Read by handleDealModeResult after a modify reply to update the row at this position with
	 * selectedDealMode, so both must be set before the modify reply arrives.
	 */
	public int selectedIndex = -1;
	public String selectedDealMode = null;

	private Handler resultHandler = new SetConsumeHandler(this);

	/**
	 * Static entry for other classes: requests the next page at the current startIndex.
	 */
	public static void reloadDealModes(setConsumeModeAndPwd dm) {
		dm.queryDealMode();
	}

	
	/**
	 * Static entry for other classes: sends a mode change for one card through maskText.
	 */
	public static void changeDealModeFor(setConsumeModeAndPwd dm,
			String cardNum, String dealMode) {
		dm.maskText(cardNum, dealMode);

	}

	private void maskText(String cardNum, String dealMode) {

		// Must be set before startRequest so that processData parses the reply as a flag response
		// and not as a page.
		requestType = TYPE_MODIFY;
		pageTag = "user_asy_changeDealMode.action";
		if (requestParams == null) {
			requestParams = new HashMap<String, String>();
		}
		// Clearing drops the paging keys left by an earlier query, so only cardNum and dealMode
		// are sent.
		requestParams.clear();
		requestParams.put("cardNum", cardNum);
		requestParams.put("dealMode", dealMode);
	
		startRequest(requestParams, pageTag, resultHandler, "正在加载...", true, true,
				false);
	
	}
	
	

	/**
	 * Builds the page query from the current startIndex and pageSize plus the identity values in
	 * LocalStorage; startIndex is advanced only when the reply is handled.
	 */
	private void queryDealMode() {
		requestType = TYPE_QUERY;
		if (requestParams == null) {
			requestParams = new HashMap<String, String>();
		}
		requestParams.clear();
		pageTag = "user_asy_queryDealMode.action";
		requestParams.put("start", "" + startIndex);
		requestParams.put("uiIdNumber", (String)LocalStorage.getValue("idenNum"));
		requestParams.put("uiIdType", (String)LocalStorage.getValue("idenType"));
		requestParams.put("count", "" + pageSize);
	
		startRequest(requestParams, pageTag, resultHandler, "正在加载...", true, true,
				false);
	}
	
	
	/**
	 * Footer height is 12% of screen width and padding about 2.4%; on a 1080-pixel screen that is
	 * 129 pixels high with 25-pixel padding, and 27 at the bottom.
	 */
	private void initFooterButton() {
		footerButton = new LoadButton(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, (int)(ScreenConfig.screenWidth * 0.12));
		footerButton.setPadding((int)(ScreenConfig.screenWidth * 0.024),
				(int)(ScreenConfig.screenWidth * 0.024), (int)(ScreenConfig.screenWidth * 0.024),
				(int)(ScreenConfig.screenWidth * 0.025));
		footerButton.setLayoutParams(params);
		footerButton.setBackgroundResource(2130837553);
		footerButton.setClickable(true);
		footerButton
				.setLoadMoreListener(new ConsumeModeRefreshCallback(this));
		footerButton
				.setLoadMoreCompleteListener(new ConsumeModeScrollToTopCallback(this));
		// Stays hidden until the first query reply reaches updateFooterButton.
		footerButton.setVisibility(View.INVISIBLE);

	}

	/**
	 * A null or any other moreFlag value leaves load-more enabled; in every case the footer is
	 * shown.
	 */
	private void updateFooterButton() {
		if ("N".equals(moreFlag)) {
			footerButton.setNoMore(true);
		} else {
			footerButton.setNoMore(false);
		}
		footerButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void processData(String responseXml) {
		AppLog.logVerbose("sxy" + getClass().getName(), responseXml);
		Message msg = Message.obtain();
		msg.what = 0;
		if (requestType == TYPE_QUERY) {
			HashMap<String, Object> dataMap = OpenCardResponseParser.getInstance()
					.parseDealModeResponse(responseXml.getBytes());
			msg.obj = dataMap;
		} else if (requestType == TYPE_MODIFY) {
			msg.obj = OpenCardResponseParser.getInstance().parseFlagResponse(
					responseXml.getBytes());
		}
		this.resultHandler.sendMessage(msg);
	}

	/**
	 * A null map shows nothing; a missing desc falls back to the default failure text. An explicit
	 * false result gets a type-1 dialog with a confirm button, and a true or missing result gets
	 * the error dialog.
	 */
	public void showResultMessage(HashMap<String, Object> dataMap) {
		if (dataMap != null) {
			String desc = (String) MapUtil.getValueOrDefault(dataMap, "desc",
					"获取数据失败");
			if (dataMap.containsKey("result")
					&& !(Boolean) dataMap.get("result")) {
				showDialogByType(desc, 1, "确定");
			} else {
				showErrorDialog(1, desc);
			}
		}
	}

	/**
	 * 初始化标题栏
	 */
	void refreshScreen() {
		DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(R.id.headlayout);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("消费模式及密码设置");
		headLayout.setLeftClickListener(this);

	}

	/**
	 * A null or empty map is ignored, so neither startIndex nor the footer changes.
	 */
	public void handleDealModeResult(HashMap<String, Object> dataMap) {
		if (dataMap != null && dataMap.size() != 0) {
			if (requestType == TYPE_QUERY) {
				// Advances before the list is checked, so a page with no items still moves the
				// offset on.
				startIndex += pageSize;
				moreFlag = (String) dataMap.get("additionFlag");
				List<CardItem> newModes = (List<CardItem>) dataMap.get("dealModeList");
				if (newModes != null && newModes.size() > 0) {
					dealModes.addAll(newModes);
					adapter.setItems(dealModes);
					adapter.notifyDataSetChanged();
				}
				updateFooterButton();
			} else if(requestType == TYPE_MODIFY){ 
				// adapter.items holds the same list, so the row's status changes in place before
				// the redraw.
				adapter.items.get(selectedIndex).setStatus(
						selectedDealMode);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Must run after initFooterButton, because addFooterView needs footerButton to already exist.
	 */
	void initListView() {
		contentLayout = (LinearLayout) findViewById(R.id.contlayout);
	
		int padding = (int) (ScreenConfig.screenWidth*0.03);
		this.padding = padding;
		contentLayout.setPadding(padding, padding, padding, padding);
		listView = (DkkjListView) findViewById(R.id.listview);
		listView = (DkkjListView) findViewById(R.id.listview);
		
		// The list view's own refresh and load-more are switched off; paging is driven by the
		// footer button.
		listView.setLoadMoreEnabled(false);
		listView.setRefreshEnabled(false);
		listView.setNoMoreData(false);
		listView.setScrollToTopOnRefresh(false);
		listView.setRefreshOnFocus(false);
		
		adapter = new ConsumeModeCardAdapter(this, dealModes);
	
		listView.setDivider(null);
		listView.setDividerHeight((int)(ScreenConfig.screenWidth*0.03));
		listView.setAdapterAndUpdateTime(adapter);
	    listView.addFooterView(footerButton);
		ConsumeModeScrollListener listener = new ConsumeModeScrollListener(this);
		listView.setOnScrollListener(listener);
		listView.setOnItemClickListener(new ConsumeModeItemClickListener(this));
		ConsumeModeCallback callback = new ConsumeModeCallback(this);
		adapter.setListener(callback);

	}

	@Override
	public void finish() {
		super.finish();
		// Cleared after super.finish, so processData must not run once the activity has finished.
		resultHandler = null;
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_left:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumemode_pwd_list);
		refreshScreen();
		initFooterButton();
		initListView();
		// The first query runs with startIndex 1 after the list and footer exist.
		queryDealMode();
	}

	

}
