/*
 * A "load more" footer button with three states. State 0 shows the load-more label and is enabled.
 * State 1 shows a spinner with loading text and is disabled. State 2 shows an end-of-list message.
 * A click in state 0 moves to state 1 and calls the ActionCallback, and a click in state 2 calls
 * the ScrollCallback's onLoadMoreComplete. The caller ends a load with setNoMore, which returns
 * the button to state 0 or 2. Only the one-argument constructor builds the child views and
 * registers the click listener.
 */
package com.lanvelix.MapTag.UITag.DkkjFeedback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ActionCallback;
import unnamed.AppLog;
import unnamed.ScreenConfig;
import unnamed.ScrollCallback;

public class LoadButton extends RelativeLayout implements View.OnClickListener {

	private LinearLayout loadingContainer;
	TextView loadMoreText; 
	ProgressBar progressBar;
	TextView loadingText;
	/**
	 * setState(0) restores this text, so a caller can change it before the next setState(0).
	 * initViews sets the first text on its own.
	 */
	public String loadMoreLabel = "加载更多";

	private ActionCallback loadMoreListener;
	private ScrollCallback loadMoreCompleteListener;
	
		
	/**
	 * 0 is idle, 1 is loading and 2 means no more data. The int default is 0, so a click loads
	 * even if setState has never been called.
	 */
	private int state;
	
	

	public LoadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public LoadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadButton(Context context) {
		super(context);
		initViews(context);
		setFocusable(true);       
		setClickable(true);
		setOnClickListener(this);
	}
	
	/**
	 * The field is written after the views are updated, even for a value outside 0 to 2; such a
	 * value leaves the views unchanged.
	 */
	private void setState(int state) {

		switch (state) {
		case 0:
			this.loadMoreText.setVisibility(VISIBLE);
			this.loadingContainer.setVisibility(GONE);
			this.loadMoreText.setText(loadMoreLabel);
			
			LoadButton.this.setEnabled(true);
			break;

		case 1:
			this.loadingContainer.setVisibility(VISIBLE);
			this.loadMoreText.setVisibility(GONE);
			this.progressBar.setVisibility(VISIBLE);
			this.loadingText.setText("努力加载中...");
			// A disabled view does not fire clicks, so further taps are ignored until setNoMore
			// ends the load.
			LoadButton.this.setEnabled(false);
			break;
		
		case 2:
			this.loadingContainer.setVisibility(GONE);
			this.loadMoreText.setVisibility(VISIBLE);
			this.loadMoreText.setText("没有更多了~回到顶部");
			LoadButton.this.setEnabled(true);
		}
		
		this.state = state;
	}

	private void initViews(Context context) {
		setGravity(Gravity.CENTER);
		loadingContainer = new LinearLayout(context); 
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingContainer.setBackgroundColor(Color.TRANSPARENT);
		loadingContainer.setLayoutParams(params2);
		loadingContainer.setOrientation(LinearLayout.HORIZONTAL);
		loadingContainer.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		// The spinner is a square 7% of the screen width: on a 1080 px wide screen, (int)75.6
		// gives 75 px.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((int)(ScreenConfig.screenWidth * 0.07), (int)(ScreenConfig.screenWidth * 0.07));
		params3.rightMargin = 15;
		progressBar.setLayoutParams(params3);
		this.loadingContainer.addView(progressBar);
		// Hidden until state 1.
		loadingContainer.setVisibility(View.GONE);
		loadingText = new TextView(context);
		loadingText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		loadingText.setBackgroundColor(Color.TRANSPARENT);
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setText("努力加载中...");
		loadingText.setTextColor(0xff999999);
		loadingText.setTextSize(18f);
		loadingContainer.addView(loadingText);
		loadMoreText = new TextView(context);
		loadMoreText.setText("加载更多");
		loadMoreText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		loadMoreText.setBackgroundColor(Color.TRANSPARENT);
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setTextColor(0xff333333);
		loadMoreText.setTextSize(18f);
		// Only one of the two children is visible at a time, so both can share the centred
		// position set by setGravity.
		this.addView(loadingContainer);
		this.addView(loadMoreText);
	}

	public void setLoadMoreCompleteListener(ScrollCallback listener) {
		loadMoreCompleteListener = listener;
	}

	public void setLoadMoreListener(ActionCallback listener) {
		loadMoreListener = listener;
	}

	/**
	 * Ends a load started by a click: true shows the end message, false makes loading available
	 * again.
	 */
	public void setNoMore(boolean isNoMore) {
		
		if (isNoMore) 
			setState(2);
		else 
			setState(0);
			
	}

	public void onClick(View view) {

		AppLog.logInfo("loadbutton", "  ---  onclick  ---");
		// A click in state 1 falls through both branches and does nothing. With no load listener
		// set, a click in state 0 is also ignored.
		if ((this.loadMoreListener != null) && (this.state == 0)) {
			// pull loadmore
			setState(1);
			this.loadMoreListener.onAction();
			AppLog.logInfo("loadbutton", "  ---  loadmore  ---");
		} else {
			if (this.state == 2) {
				// Re-applying state 2 refreshes the end message before the listener is notified.
				this.setState(2);
				if (loadMoreCompleteListener != null) {
					this.loadMoreCompleteListener.onLoadMoreComplete();
					AppLog.logInfo("loadbutton", "  ---  onloadmorecomplete  ---");
				}
					
			}
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only delegates; clicks reach onClick through the base class and the listener registered
		// in the constructor.
		return super.onTouchEvent(ev);

	}
	
}
