/*
 * Activity that requests card_asy_sjjApplySo.action once on create and shows one of two views
 * depending on the response. processData parses the response into a map and posts it to
 * resultHandler. showResult then either fills the no-right layout with tips, remark, button text
 * and a next URL, or hands the map to sqkt_first_view. contentLayout stays hidden from initLayout
 * until showResult runs. The next button opens DkkjWapDetailPage with the URL that showResult
 * stored as the button's tag.
 */
package project.wyjq.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.activity.DkkjWapDetailPage;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.wyjq.view.sqkt_first_view;

import unnamed.ActivityNavigator;
import unnamed.ColorStateListFactory;
import unnamed.LoanResponseParser;
import unnamed.SQKTFirstPageRefreshRunnable;
import unnamed.SQKTFirstPageResultHandler;
import unnamed.ScreenConfig;
import unnamed.StringUtils;

/**
 * 申请随借金
 * 
 */
public class SQKTFirstPage extends DkkjBaseActivity implements View.OnClickListener {
	LinearLayout contentLayout = null;
	DkkjHeadLayout headLayout = null;
	sqkt_first_view resultView = null;
	LinearLayout noRightLayout = null;
	ImageView iconView = null;
	TextView tipsText = null;
	TextView remarkText = null;
	Button nextButton = null;
	private DkkjFootLayout footLayout;
	int gapTop,gapLeft,gapRight,gapBottom;
	int padding = 0;
	private LayoutInflater inflater = null;
	/**
	 * Created with this activity. processData posts parsed results to it and handleKeyEvent posts
	 * delayed refreshes on it; onDestroy nulls it.
	 */
	private Handler resultHandler = new SQKTFirstPageResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sqkt_1);
		inflater = LayoutInflater.from(this);
		
		refreshScreen();
		initHead();
		initFoot();
		initLayout();
		
		// Runs after initLayout, so contentLayout is already hidden when the request starts.
		loadApply();
	}

	private void loadApply() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		// The request carries no parameters. resultHandler is passed along with it.
		startRequest(params, "card_asy_sjjApplySo.action", resultHandler, "\u6b63\u5728\u52a0\u8f7d...", true, true, false);
	}
	
	@Override
	public void processData(String result) {
		// The response is decoded with the platform default charset. The parsed map is posted to
		// resultHandler with what 0 instead of updating views here.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = LoanResponseParser.getInstance().parseVirtualCard(result.getBytes());
		resultHandler.sendMessage(msg);
	}
	
	/**
	 * A null or different state takes the else branch, because equals is called on the literal.
	 */
	public void showResult(HashMap<String, Object> result) {
		if ("applySjjHasNoRight".equals((String)result.get("state"))) {//无权限
			noRightLayout.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.GONE);
			
			//无权限
			tipsText.setText((String)result.get("tips"));
			String remark = (String)result.get("remark");
			// The pattern is the four literal characters backslash, r, backslash, n, not a real
			// line break. Each occurrence becomes <br/> before Html.fromHtml renders the remark.
			remark = remark.replace("\\r\\n", "<br/>");
			remarkText.setText(Html.fromHtml(remark));
			nextButton.setText((String)result.get("btNext"));
			// The tag holds the URL that onClick reads back for first_btn_next.
			nextButton.setTag((String)result.get("btNexturl"));
			String headTitle = (String)result.get("headTitle");
			// The fixed title from initHead is kept when headTitle is null or empty.
			if (!StringUtils.isEmpty(headTitle)) {
				headLayout.setTitle(headTitle);
			}
		} else {
			resultView.bindData(result);
			noRightLayout.setVisibility(View.GONE);
			resultView.setVisibility(View.VISIBLE);
		}
		
		// Both branches end here, revealing the content that initLayout hid.
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true for a back or search release only while the foot is GONE and resultHandler,
	 * resultView and footLayout are all set. It then calls resultView.showKeyboard and posts
	 * SQKTFirstPageRefreshRunnable 150 ms later.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		boolean ret = false;
		
		if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) && resultHandler != null 
				&& resultView != null && footLayout != null) {
			if (footLayout.getVisibility() == View.GONE) {
				ret = true;
				resultView.showKeyboard();
				resultHandler.postDelayed(new SQKTFirstPageRefreshRunnable(this), 150);
			}
		}
		
		return ret;
	}
	
	/**
	 * 初始化主界面元素
	 */
	
	void refreshScreen() {
		headLayout = (DkkjHeadLayout)findViewById(R.id.head);
		contentLayout = (LinearLayout)findViewById(R.id.content_scroll_child);
		resultView = (sqkt_first_view)findViewById(R.id.first_result_view);
		noRightLayout = (LinearLayout)findViewById(R.id.first_no_right_layout);
		iconView = (ImageView)findViewById(R.id.first_icon);
		tipsText = (TextView)findViewById(R.id.first_tips_text);
		remarkText = (TextView)findViewById(R.id.first_remark_text);
		nextButton = (Button)findViewById(R.id.first_btn_next);
	}
	
	/**
	 * 初始化主界面布局
	 */
	void initLayout() {
		gapRight = gapBottom = gapTop = gapLeft = (int)(ScreenConfig.screenWidth * 0.02);
		padding = (int)(ScreenConfig.screenWidth * 0.03);
		contentLayout.setPadding(padding, padding, padding, padding);
		contentLayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iconView.getLayoutParams();
		// The icon is a square 38.9% of the screen width with a top margin of 15%, so a width of
		// 720 gives 280 by 280 with a margin of 108.
		params.width = (int)(ScreenConfig.screenWidth * 0.389);
		params.height = (int)(ScreenConfig.screenWidth * 0.389);
		params.setMargins(0, (int)(ScreenConfig.screenWidth * 0.15), 0, 0);
		// Button height is 13.9% of the width, so 720 gives 100 (from 100.08).
		nextButton.getLayoutParams().height = (int)(ScreenConfig.screenWidth * 0.139);
		nextButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		nextButton.setOnClickListener(this);
	}
	
	@Override
	public void onScreenChanged(int screen) {
		if (footLayout != null && footLayout.getVisibility() != screen) {
			footLayout.setVisibility(screen);
		}
	}
	
	void initHead() {
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("\u7533\u8bf7\u968f\u501f\u91d1");
		headLayout.setLeftClickListener(this);
		// The right head button is hidden on this page.
		headLayout.hideRightButton();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.first_btn_next:
			String nextUrl = nextButton.getTag().toString();
			
			// Nothing opens when the URL is empty. Otherwise the detail page gets the current head
			// title, which showResult may have replaced with headTitle, and showfoot as the string
			// true.
			if (!StringUtils.isEmpty(nextUrl)) {
				Bundle bundle = new Bundle();
				
				bundle.putString("url", nextUrl);
				bundle.putString("title", headLayout.getTitle());
				bundle.putString("showfoot", "true");
				
				ActivityNavigator.startActivityWithBundle(this, DkkjWapDetailPage.class, bundle);
			}
			break;
		default:
		}
	}
	
	void initFoot() {
		footLayout = (DkkjFootLayout)findViewById(R.id.foot_3g);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)footLayout.getLayoutParams();
		lp.height = (int)(ScreenConfig.screenWidth * 0.168);
		footLayout.setSelectedTab(4);
	}
	
	@Override
	public void finish() {
		// Applies the zoom transition pair after finishing; unlike FQJSQPage, there is no keyboard
		// call here.
		super.finish();
		
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clearing resultHandler makes handleKeyEvent skip posting after destroy.
		resultHandler = null;
	}
}
