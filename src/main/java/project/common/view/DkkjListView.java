/*
 * Extends ListView with a pull-down header that drives a refresh callback, and an optional footer
 * that triggers load-more when the list is scrolled to its end and comes to rest. Touch moves at
 * the top of the list walk headerState through its four values, and updateHeader redraws the
 * arrow, spinner, texts and top padding for the current state. onScroll records the visible range
 * that onScrollStateChanged uses to decide when to load more. Callers start work through the
 * listeners and report completion with finishRefresh and finishLoadMore, which return the header
 * and footer to their idle looks. The flags canRefresh, loadMoreEnabled and noMoreData gate both
 * paths.
 */
package project.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ListViewClickListener;
import unnamed.OnLoadMoreListener;
import unnamed.OnRefreshListener;

/**
 * 自定义列表控件
 * 支持下拉刷新和底部加载更多
 */
public class DkkjListView extends ListView implements AbsListView.OnScrollListener {

	// Refreshing state
	private static final int REFRESHING_STATUS_HEADER_HIDDEN = 3;
	/**
	 * Header states as the touch code uses them: HEADER_HIDDEN collapses the header,
	 * RELEASE_TO_REFRESH is a pull shorter than the threshold, REFRESH_FREE is a pull past it that
	 * refreshes on release, and REFRESHING holds the header open until finishRefresh.
	 */
	private static final int REFRESHING_STATUS_REFRESHING = 2;
	private static final int REFRESHING_STATUS_REFRESH_FREE = 0;
	private static final int REFRESHING_STATUS_RELEASE_TO_REFRESH = 1;
	
	// Footer states
	private static final int FOOTER_STATE_HIDDEN = 3;
	/**
	 * FOOTER_STATE_HIDDEN still leaves the footer on screen; updateFooter only swaps its text to
	 * the no-more-data message.
	 */
	private static final int FOOTER_STATE_LOADING_MORE = 1;
	private static final int FOOTER_STATE_READY_TO_LOAD = 2;

	private boolean loadMoreEnabled = false; // 是否开启上拉加载更多
	private boolean canRefresh = false; // 设置可以下拉刷新 
	/**
	 * When true, reaching the end shows the no-more-data footer instead of calling the load-more
	 * listener; read by initFooter, finishLoadMore and onScrollStateChanged.
	 */
	private boolean noMoreData = false;
	private boolean scrollToTopOnRefresh = false; // 刷新后是否滚动到顶部
	private boolean refreshOnFocus = false; // 当获取焦点，可以刷新

	private OnRefreshListener refreshListener; // 监听下拉刷新 
	private OnLoadMoreListener loadMoreListener; // 监听加载更多

	private RotateAnimation rotateUp; //箭头向上动画 
	private RotateAnimation rotateDown; //箭头向下动画 

	/**
	 * Measured once in initHeader before layout. It is used as the negative top padding that hides
	 * the header, and as the pull threshold, compared against the pull distance divided by 3.
	 */
	private int headerHeight; // header原始高度
	private int headerWidth; // header原始宽度

	/**
	 * Filled by onScroll; 0 means the header row is the first visible row, which is the only
	 * position where a pull is tracked.
	 */
	private int firstVisibleItem; // list滚动中第一个可见Item的位置 
	private int totalCount; // list总数 
	/**
	 * lastVisibleItem and totalCount are both shifted down by 2 from the raw scroll values, so
	 * they are equal exactly when the last adapter row is on screen.
	 */
	private int lastVisibleItem; // list滚动中最后一个可见Item的位置 
	private LayoutInflater inflater;

	private LinearLayout headerView; // list head view 
	private ImageView arrowImage; // header arrow image
	private ProgressBar headerProgressBar; // 正在加载图标
	private TextView headerTipText; // 提示信息
	private TextView headerTimeText; // 刷新时间

	private View footerView; // list foot view 
	private TextView footerText; // 加载更多
	private ProgressBar footerProgressBar; // 底部正在加载

	/**
	 * pulling is set once a touch starts or moves while the list is at the top, and touchStartY is
	 * the Y the pull distance is measured from; both reset on ACTION_UP.
	 */
	private boolean pulling = false; // 是否正在下拉
	private int touchStartY; // 开始下拉时的Y坐标
	private int headerState; // 滑动状态
	private int footerState;
	/**
	 * Set only when a pull crosses into REFRESH_FREE, so that dropping back below the threshold
	 * plays rotateDown once to undo the arrow's upward turn.
	 */
	private boolean shouldRotateBack = false;
	private boolean hasMoreContent;
	
	public DkkjListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DkkjListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * A duration of zero or less falls back to 250 ms; init passes 0, so both arrow turns last 250
	 * ms, rotate about the image centre and keep their end angle through setFillAfter.
	 */
	private void initAnimations(int duration) {
		if (duration <= 0) {
			duration = 250;
		}

		LinearInterpolator line = new LinearInterpolator();
		rotateUp = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUp.setInterpolator(line);
		rotateUp.setDuration(duration);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDown.setInterpolator(line);
		rotateDown.setDuration(duration);
		rotateDown.setFillAfter(true);
	}

	private void init(Context context) {
		// setCacheColorHint是设置point.xml Selector背景色
		this.setCacheColorHint(context.getResources().getColor(
				R.color.project_transparent));
		
		setOnLongClickListener(null);
		inflater = LayoutInflater.from(context);
		// initHeader runs before initAnimations; this works because the HEADER_HIDDEN branch of
		// updateHeader that it calls starts no animation.
		initHeader();
		setOnScrollListener(this);
		initAnimations(0);
	}

	private void initHeader() {
		headerView = (LinearLayout) inflater.inflate(R.layout.project_list_head, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImg);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		headerTipText = (TextView) headerView.findViewById(R.id.head_tipsTv);
		headerTimeText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTv);
		// The header is measured by hand because it has not been laid out yet; its measured height
		// then becomes a negative top padding that pushes it fully above the list's top edge.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.invalidate();
		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
		// Added as a non-selectable header, so it counts as one row in the positions passed to
		// onScroll.
		addHeaderView(headerView, null, false);
		headerState = REFRESHING_STATUS_HEADER_HIDDEN;
		updateHeader();
	}
	
	@SuppressWarnings("deprecation")
	private void initFooter(){
		footerView = inflater.inflate(R.layout.project_list_foot, null);
		footerView.setVisibility(View.VISIBLE);
		
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.dropdown_loading);
		footerText = (TextView) footerView.findViewById(R.id.footer_txt);
		footerView.setOnClickListener(new ListViewClickListener(this));
		
		// The state is set but updateFooter is not called, so the footer shows its layout's own
		// text until the first load-more cycle.
		addFooterView(footerView);
		if(noMoreData){
			footerState = FOOTER_STATE_HIDDEN;
		}else{
			footerState = FOOTER_STATE_READY_TO_LOAD;
		}
    }
	
	/**
	 * Does nothing while load-more is disabled; each state keeps the footer visible and differs
	 * only in its text and whether the progress bar shows.
	 */
	private void updateFooter(){
		if(loadMoreEnabled){
			switch(footerState){
			case FOOTER_STATE_LOADING_MORE://正在加载更多
				if(!footerText.getText().equals(R.string.project_common_text_loading)){
					footerText.setText(R.string.project_common_text_loading);
					footerText.setVisibility(View.VISIBLE);
					footerProgressBar.setVisibility(View.VISIBLE);
					}
				break;
			case FOOTER_STATE_READY_TO_LOAD://准备进行加载更多
				footerText.setText(R.string.project_common_text_more);
				footerText.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			case FOOTER_STATE_HIDDEN:
				footerText.setText(R.string.project_common_text_enough);
				footerText.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * Static bridge that lets other classes call the private notifyLoadMore on a given list.
	 */
	public static void triggerLoadMore(DkkjListView listView){
		listView.notifyLoadMore();
	}
	
	@SuppressWarnings("deprecation")
	private void updateHeader() {
		// Only the state is read here; callers set headerState first and then call this to make
		// the views match.
		switch (headerState) {
		// Reached by pulling past the threshold: the arrow turns up and the tip asks the user to
		// release.
		case REFRESHING_STATUS_REFRESH_FREE:
			arrowImage.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			headerTipText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUp);
			headerTipText.setText(R.string.project_common_text_release_refresh);
			break;
		// A pull short of the threshold: the arrow turns back down only when coming back from
		// REFRESH_FREE; otherwise it is shown without animation.
		case REFRESHING_STATUS_RELEASE_TO_REFRESH:
			headerProgressBar.setVisibility(View.GONE);
			headerTipText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (shouldRotateBack) {
				shouldRotateBack = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
				headerTipText.setText(R.string.project_common_text_finish_refresh);
			} else {
				headerTipText.setText(R.string.project_common_text_finish_refresh);
			}
			break;
		case REFRESHING_STATUS_REFRESHING:
			setHeaderLoading();
			break;
		case REFRESHING_STATUS_HEADER_HIDDEN://回到初始状态的Header
			// Setting the top padding to minus the measured height hides the header again.
			headerView.setPadding(0, headerHeight * -1, 0, 0);
			headerProgressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.project_pull_icon);
			headerTipText.setText(R.string.project_common_text_finish_refresh);
			headerTimeText.setVisibility(View.VISIBLE);//加上刷新时间
			break;
		}
	}

	/**
	 * The spinner replaces the arrow, and the header stays fully open until finishRefresh
	 * collapses it.
	 */
	private void setHeaderLoading() {
		headerView.setPadding(0, 0, 0, 0);//设置Header的状态是刷新状态.
		headerProgressBar.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		headerTipText.setText(R.string.project_common_prompt_load_reflesh);
		headerTimeText.setVisibility(View.VISIBLE);
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	/**
	 * Shows the loading look and calls the listener only when one is set; footerState itself is
	 * left to the caller.
	 */
	private void notifyLoadMore() {
		if (loadMoreListener != null) {
			footerText.setText(R.string.project_common_text_loading);
			footerText.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Forces the refresh state without a pull, for example on window focus, and calls the refresh
	 * listener; finishRefresh must follow to hide the header.
	 */
	public void startRefresh() {
		headerState = REFRESHING_STATUS_REFRESHING;
		updateHeader();
		notifyRefresh();
		pulling = false;
		shouldRotateBack = false;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void setAdapterAndUpdateTime(BaseAdapter adapter) {
		// Stamps the header's last-refresh time with the current time in a Chinese date pattern
		// before handing the adapter to ListView.
		String str = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
		headerTimeText.setText(getResources().getString(
				R.string.project_common_prompt_last_reflesh_time)
				+ str);
		super.setAdapter(adapter);
	}

	/**
	 * The footer is built on the first enable only; the footer-count check stops a second one from
	 * being added. Turning the flag off does not remove it here; onScrollStateChanged does that on
	 * the next scroll state change.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if(loadMoreEnabled && getFooterViewsCount() == 0){
			initFooter();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void finishRefresh() {
		// Collapses the header, stamps the refresh time, and with scrollToTopOnRefresh set jumps
		// back to row 0.
		headerState = REFRESHING_STATUS_HEADER_HIDDEN;
		String str = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
				.format(new Date());
		headerTimeText.setText(getResources().getString(
				R.string.project_common_prompt_last_reflesh_time)
				+ str);
		updateHeader();
		if(scrollToTopOnRefresh){
			firstVisibleItem = 0;
			setSelection(0);
		}
	}

	public void setRefreshEnabled(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/**
	 * Callers call this when a load-more finishes; setNoMoreData must be called before it for the
	 * no-more-data footer to appear.
	 */
	public void finishLoadMore() {
		if(noMoreData){
		    footerState = FOOTER_STATE_HIDDEN;
		}else{
		    footerState = FOOTER_STATE_READY_TO_LOAD;
		}
		updateFooter();
	}
	
	public void setNoMoreData(boolean noMoreData){
		this.noMoreData = noMoreData;
	}
	
	public void setScrollToTopOnRefresh(boolean scrollToTopOnRefresh){
		this.scrollToTopOnRefresh = scrollToTopOnRefresh;
	}
	
	public void setRefreshOnFocus(boolean refreshOnFocus){
		this.refreshOnFocus = refreshOnFocus;
	}

	/**
	 * Fills in default match-parent/wrap-content params when the view has none. The height spec is
	 * exact only for a positive fixed height; otherwise it is unspecified, so the view takes its
	 * content height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int itemWidth = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int itemHeight = params.height;
		int childHeightSpec;
		if (itemHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);//MeasureSpec.UNSPECIFIED 测量的类型标识:父布局没有给子布局任何限制，子布局可以得到任意想要的大小
		}
		view.measure(itemWidth, childHeightSpec);
	}
	
	/**
	 * Static accessors that expose private state to other classes; setFooterState returns the
	 * state it stores.
	 */
	public static boolean isLoadMoreEnabled(DkkjListView listView){
		return listView.loadMoreEnabled;
	}
	
	public static boolean isRefreshEnabled(DkkjListView listView){
		return listView.canRefresh;
	}
	
	public static int getFooterState(DkkjListView listView){
		return listView.footerState;
	}
	
	public static int getRefreshState(DkkjListView listView){
		return listView.headerState;
	}
	
	public static int setFooterState(DkkjListView listView, int state){
		listView.footerState = state;
		return state;
	}

	@Override
	public void onScroll(AbsListView view,
			int firstVisible, int visibleCount, int totalItemCount) {
		this.firstVisibleItem = firstVisible;
		// Example: totalItemCount 22, firstVisible 14 and visibleCount 8 give lastVisibleItem 20
		// and totalCount 20, so the end of the list counts as reached.
		this.lastVisibleItem = ((firstVisible + visibleCount) - 2);
		this.totalCount = (totalItemCount - 2);
		if(totalItemCount > visibleCount){
			hasMoreContent = true;
		}else{
			hasMoreContent = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (loadMoreEnabled) {
			// Load more starts only when the last row is on screen, scrolling has stopped (state 0
			// is idle) and no load is already running.
			if ((this.lastVisibleItem == this.totalCount)
					&& (scrollState == 0) && footerState != FOOTER_STATE_LOADING_MORE) {
				if (!noMoreData) {
					// With pull refresh enabled, load more waits until a running refresh is
					// finished; without it, load more starts at once.
					if (canRefresh) {//是否可以下拉刷新
						if (headerState != REFRESHING_STATUS_REFRESHING) {
							footerState = FOOTER_STATE_LOADING_MORE;
							notifyLoadMore();
							updateFooter();
						}
					} else {
						footerState = FOOTER_STATE_LOADING_MORE;
						notifyLoadMore();
						updateFooter();
					}
				} else {
					// With noMoreData set, reaching the end of the list only switches the footer
					// to its no-more-data text.
					footerState = FOOTER_STATE_HIDDEN;
					updateFooter();	
				}
			}
		} else {
			// With load-more disabled, a visible footer is hidden and removed on the next scroll
			// state change.
			if(footerView != null && footerView.getVisibility() == View.VISIBLE){
				System.out.println("this.removeFooterView(endRootView);...");
				footerView.setVisibility(View.GONE);
				removeFooterView(footerView);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pull handling runs only when refresh is enabled and no load-more is in progress;
		// otherwise the touch goes straight to ListView.
		if (canRefresh) {
			if (loadMoreEnabled && footerState == FOOTER_STATE_LOADING_MORE) {
				return super.onTouchEvent(event);
			}
		} else {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://手指 按下
			// A pull can only start while the header row is the first visible row; the start Y is
			// taken on each down there.
			if ((this.firstVisibleItem == 0) && (!this.pulling)) {
				this.pulling = true;
				this.touchStartY = ((int) event.getY());
			}
			if ((this.firstVisibleItem == 0) && (this.pulling)) {
				this.touchStartY = ((int) event.getY());
			}
			break;
		case MotionEvent.ACTION_UP://离开屏幕
			// On release nothing changes during a refresh; a short pull collapses the header, and
			// a pull past the threshold starts the refresh.
			if (this.headerState == REFRESHING_STATUS_REFRESHING) {//正处于刷新状态
				break;
			}
			if(this.headerState == REFRESHING_STATUS_HEADER_HIDDEN){
			}
			if (this.headerState == REFRESHING_STATUS_RELEASE_TO_REFRESH) {
				headerState = REFRESHING_STATUS_HEADER_HIDDEN;
				updateHeader();
			}
			if (this.headerState == REFRESHING_STATUS_REFRESH_FREE) {
				headerState = REFRESHING_STATUS_REFRESHING;
				updateHeader();
				notifyRefresh();
			}
			this.pulling = false;
			this.shouldRotateBack = false;
			break;
		case MotionEvent.ACTION_MOVE://移动
			int i = (int) event.getY();
			// A pull can also begin mid-gesture once the list scrolls back to the top, with the
			// current Y as its start.
			if ((!this.pulling) && (this.firstVisibleItem == 0)) {//列表在最顶部时开始记录下拉
				this.pulling = true;
				this.touchStartY = i;
			}
			if ((this.headerState == REFRESHING_STATUS_REFRESHING)
					|| (!this.pulling))
				break;
			// The state checks below run in sequence on the same event, so a state set by one
			// block can be handled by the next block at once.
			if (headerState == REFRESHING_STATUS_REFRESH_FREE) {
				this.setSelection(0);
				// The pull distance is divided by 3. With headerHeight 60, a 150 px pull gives 50,
				// which is below 60, so the state drops back to RELEASE_TO_REFRESH; a finger at or
				// above the start point hides the header.
				if (((i - this.touchStartY) / 3 < this.headerHeight)
						&& (i - this.touchStartY > 0)) {//下拉时,则显示下拉
					headerState = REFRESHING_STATUS_RELEASE_TO_REFRESH;
					updateHeader();
				} else if (i - this.touchStartY <= 0) {
					headerState = REFRESHING_STATUS_HEADER_HIDDEN;
					updateHeader();
				}
			}
			if (headerState == REFRESHING_STATUS_RELEASE_TO_REFRESH) {//滑动时不断更改此状态,以更新列表刷新状态信息
				this.setSelection(0);
				// With headerHeight 60, a 180 px pull gives 60, which reaches the threshold and
				// switches to REFRESH_FREE.
				if (((i - this.touchStartY) / 3 >= this.headerHeight)) {//下拉距离超过Header高度,切换为松开刷新状态
					headerState = REFRESHING_STATUS_REFRESH_FREE;
					this.shouldRotateBack = true;
					updateHeader();
				} else if (i - this.touchStartY <= 0) {//如果是上滑,则设置成REFRESHING_STATUS_HEADER_HIDDEN
					headerState = REFRESHING_STATUS_HEADER_HIDDEN;
					updateHeader();
				}
			}
			// From the hidden state, any downward movement starts a short pull.
			if ((this.headerState == REFRESHING_STATUS_HEADER_HIDDEN) && (i
					- this.touchStartY > 0)) {
				headerState = REFRESHING_STATUS_RELEASE_TO_REFRESH;
				updateHeader();
			}
			// The top padding follows the finger at one third speed: with headerHeight 60 and a 90
			// px pull it is -60 + 30 = -30, so half the header shows.
			if (this.headerState == REFRESHING_STATUS_RELEASE_TO_REFRESH) {
				this.headerView
						.setPadding(
								0,
								this.headerHeight * -1
										+ (i - this.touchStartY)
										/ 3, 0, 0);
			}
			// Past the threshold the padding becomes zero or positive, so the header is fully
			// shown and stretches further down.
			if (this.headerState == REFRESHING_STATUS_REFRESH_FREE) {
				this.headerView.setPadding(0, (i - this.touchStartY)
						/ 3 - this.headerHeight, 0, 0);
			}
			break;
		}
		// The event is always passed on to ListView as well, so normal scrolling keeps working
		// during a pull.
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Each time the window gains focus with refreshOnFocus set, a refresh is started.
		if((refreshOnFocus) && (hasWindowFocus)){
			startRefresh();
		}
	}

}
