/*
 * Activity that hosts the fqjsq_view calculator, sizes its layout from ScreenConfig.screenWidth
 * and feeds it a DataHolder map passed in the launching intent under the key FQJSQ. In onCreate,
 * refreshScreen must look up the views before initHead, initFoot and initLayout run, because all
 * three use those fields. Back and search key releases are intercepted while the foot layout is
 * GONE: calcView.showKeyboard is called and the foot is made visible again instead of the page
 * closing. The underlined link below the tips opens SQKTFirstPage, and the left head button
 * finishes the activity.
 */
package project.wyjq.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.wyjq.view.fqjsq_view;

import unnamed.ActivityNavigator;
import unnamed.AppLog;
import unnamed.ColorStateListFactory;
import unnamed.DataHolder;
import unnamed.FQJSQPageRefreshRunnable;
import unnamed.ScreenConfig;
import unnamed.UmengAnalytics;

/**
 * 分期计算器
 *
 */
public class FQJSQPage extends DkkjBaseActivity implements View.OnClickListener {
	LinearLayout contentLayout = null;
	DkkjHeadLayout headLayout = null;
	fqjsq_view calcView = null;
	TextView linkText = null;
	public DkkjFootLayout footLayout;
	int gapTop,gapLeft,gapRight,gapBottom;
	int padding = 0;
	private LayoutInflater inflater = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_fqjsq);
        inflater = LayoutInflater.from(this);
        
        // refreshScreen must run first, because the init methods dereference headLayout,
        // footLayout, contentLayout, calcView and linkText, which stay null until it has run.
        refreshScreen();
        initHead();
        initFoot();
        initLayout();
        
        // initUrl only sets the inherited pageTag field to a fixed local identifier.
        initUrl();
        
        UmengAnalytics.recordEvent(this, "card_asy_sjjIndex_computer.action_Login");
    }

	private void initUrl() {
		pageTag = "local://fenqijisuanqi";
	}

    /**
     * Returns true only for an ACTION_UP of back or search while footLayout is GONE. It then calls
     * calcView.showKeyboard and posts FQJSQPageRefreshRunnable on the inherited handler 150 ms
     * later. The handler null check stops the post once onDestroy has cleared it, and all other
     * events return false.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
		boolean ret = false;
		
		if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) && handler != null && calcView != null && footLayout != null) {
			if (footLayout.getVisibility() == View.GONE) {
				ret = true;
				calcView.showKeyboard();
				handler.postDelayed(new FQJSQPageRefreshRunnable(this), 150);
			}
		}
		
		return ret;
	}
    
    /**
   	 * 初始化主界面元素
   	 */
   	
   	void refreshScreen() {
   		headLayout = (DkkjHeadLayout)findViewById(R.id.head);
   		contentLayout = (LinearLayout) findViewById(R.id.content_scroll_child);
   		calcView = (fqjsq_view) findViewById(R.id.calcView);
   		linkText = (TextView)findViewById(R.id.tip_text_link);
   	}
   	
   	/**
   	 * 初始化主界面布局
   	 */
   	void initLayout() {
		// All four gaps are 2% of ScreenConfig.screenWidth, truncated by the int cast. For example, a width of 720
		// gives 14 (from 14.4).
		gapTop = (int)(ScreenConfig.screenWidth * 0.02);
		gapBottom = gapTop;
		gapRight = gapTop;
		gapLeft = gapTop;
		
		// Padding is 3% of the screen width, so 720 gives 21 (from 21.6).
		padding = (int)(ScreenConfig.screenWidth * 0.03);
		contentLayout.setPadding(padding, padding, padding, padding);
		
		TextView tipText = (TextView)findViewById(R.id.tip_text);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tipText.getLayoutParams();
		params.setMargins(0, 0, 0, gapBottom);
		
		params = (LinearLayout.LayoutParams)linkText.getLayoutParams();
		// linkText gets gapRight on its top, right and bottom and no left margin, so a width of
		// 720 gives 14 on three sides.
		params.setMargins(0, gapRight, gapRight, gapRight);
		linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		linkText.getPaint().setAntiAlias(true);
		linkText.setOnClickListener(this);
		linkText.setTextColor(ColorStateListFactory.getHighlightTextColors());


		// Any exception in this block, such as missing extras, a missing sjjselected value unboxed
		// into an int or a failed cast, is caught and printed, and calcView is then left without
		// bound data.
		try {
			DataHolder dataHoder = (DataHolder)getIntent().getExtras().get("FQJSQ");
			if(dataHoder != null){
				// 此处解析服务端传回的数据，生成下边再使用的数据
				HashMap<String, Object> resultMap = (HashMap<String, Object>)dataHoder.getData();
				String[] lendDateLimit=(String[])resultMap.get("sjjlendDateLimit");
				String[] strpice=(String[]) resultMap.get("sjjinc_price_rate");
				int selected=(Integer) resultMap.get("sjjselected");
				String uplimit=(String) resultMap.get("sjjdefault_count");
				String lowlimit=(String) resultMap.get("sjjdefault_countmax");
				AppLog.logVerbose("default_count_max", "default_count_max=" + lowlimit);

				// bindData receives the sjjdefault_countmax value first and the sjjdefault_count
				// value second, which is the variable order lowlimit then uplimit.
				calcView.bindData(lowlimit, uplimit, lendDateLimit, strpice, selected);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
   	}
   	
	/**
	 * screen is a View visibility constant. The foot layout is updated only when its visibility
	 * differs, and nothing happens while footLayout is still null.
	 */
	@Override
	public void onScreenChanged(int screen) {
		if (footLayout != null && footLayout.getVisibility() != screen) {
			footLayout.setVisibility(screen);
		}
	}
	
    void initHead() {
    	headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("\u5206\u671f\u8ba1\u7b97\u5668");
    	headLayout.setLeftClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	// btn_left is the head layout's left button, whose listener is set in initHead.
    	case R.id.btn_left:
    		finish();
    		break;
    	case R.id.tip_text_link:
			ActivityNavigator.startActivityWithAnim(this, SQKTFirstPage.class);
    		break;
    	default:
    	}
    }

    void initFoot() {
    	footLayout = (DkkjFootLayout)findViewById(R.id.foot_3g);
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)footLayout.getLayoutParams();
    	// The foot height is 16.8% of the screen width, so 720 gives 120 (from 120.96).
    	lp.height = (int)(ScreenConfig.screenWidth * 0.168);
    	footLayout.setSelectedTab(4);
    }

    /**
     * For a back or search release with the foot GONE, restores the foot through onScreenChanged,
     * calls showKeyboard and consumes the event. Unlike handleKeyEvent, it does not need handler.
     * Every other event goes to super.dispatchKeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	boolean ret = false;
    	
    	if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
    			|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) && footLayout != null) {
    		if (footLayout.getVisibility() == View.GONE) {
    			onScreenChanged(View.VISIBLE);
	    		ret = true;
	    		calcView.showKeyboard();
	    	}
    	}
    	
    	if (!ret) {
    		ret = super.dispatchKeyEvent(event);
    	}
    	
    	return ret;
    }

    /**
     * After super.finish, showKeyboard is called when calcView exists, and then the zoom
     * transition pair is applied.
     */
    @Override
	public void finish() {
		super.finish();
		
		if (calcView != null) {
			calcView.showKeyboard();
		}
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Clearing the inherited handler makes handleKeyEvent skip its delayed post after destroy.
    	handler = null;
    }
}
