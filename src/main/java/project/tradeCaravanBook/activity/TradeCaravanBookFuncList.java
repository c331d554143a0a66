/*
 * Lists the function entries of one category as rows that can be tapped. initData keeps the title
 * and the type value from the incoming bundle, and resetParams sends that type value with the
 * request. buildMessage turns the raw response into a map with parseFuncList. onResult inflates
 * one row per FuncItem into contentLayout, adds a divider between rows and picks each row's
 * background by its position, then makes the hidden layout visible. onResult relies on inflater
 * and contentLayout, which initState sets. The image and row views it creates are kept in lists so
 * that releaseResources can clear their drawing caches.
 */
package project.tradeCaravanBook.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseNewActivity;
import project.common.activity.DkkjWapDetailPage;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ActivityNavigator;
import unnamed.AppLog;
import unnamed.AsyncImageLoader;
import unnamed.ButtonDrawables;
import unnamed.ColoredView;
import unnamed.DataKeys;
import unnamed.DimensionUtil;
import unnamed.FuncClickListener;
import unnamed.FuncItem;
import unnamed.ImageLoadCallback;
import unnamed.MapUtil;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.UiHelper;
import unnamed.TradeCaravanResponseParser;

/**
 * 功能列表界面，商旅预订首页功能列表点击后跳到此界面
 *
 */
public class TradeCaravanBookFuncList extends DkkjBaseNewActivity implements View.OnClickListener {

	LayoutInflater inflater = null;
	LinearLayout contentLayout = null;
	int paddingBottom;
	int paddingRight;
	int paddingTop;
	int paddingLeft;
	/**
	 * onResult replaces both lists with new ones, and releaseResources is the only code that reads
	 * them.
	 */
	List<ImageView> imageViews = null;
	List<View> itemViews = null;
	String title = "";
	/**
	 * Holds the value passed under funcTypeKey, not a page address, and resetParams sends it as a
	 * request parameter.
	 */
	String url = "";
	int padding = 0;
	/**
	 * Holds the most recent cache hit from createFuncItem and is overwritten for each row.
	 */
	Bitmap bitmap = null;

	@Override
	protected int getLayoutId() {
		return R.layout.trade_caravan_book_func_list;
	}

	/**
	 * 创建功能Item
	 * @param title										功能的标题(名称)
	 * @param description						描述
	 * @param imgUrl									图片的url
	 * @param url											点击后跳转的url
	 * @return												返回封装后的界面
	 */
	private View createFuncItem(String title,String description,String imgUrl,String url){
		View v = inflater.inflate(R.layout.func_item, null);
		v.setTag(title);
		contentLayout.addView(v);
		v.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		// A tap is handled by FuncClickListener, using this row's title and url.
		v.setOnClickListener(new FuncClickListener(this, title, url));
		ImageView imageView = (ImageView)v.findViewById(R.id.imageView);
		// When imgUrl is null the image view keeps its inflated state and is not added to
		// imageViews.
		if(imgUrl!=null) {
            // Tries the cache first; on a miss the image loads asynchronously into this same view
            // through the callback.
            bitmap = AsyncImageLoader.getInstance().loadBitmap(this, imgUrl);
            if (bitmap == null) {
                ImageLoadCallback callback = new ImageLoadCallback(this, imageView);
                UiHelper.getInstance().loadDrawableAsync(this, callback, imgUrl);
            } else {
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setVisibility(View.VISIBLE);
            }
            // The view is added on both the cache-hit path and the async path, so releaseResources
            // covers every image view.
            imageViews.add(imageView);
        }
		TextView tvTitle = (TextView)v.findViewById(R.id.textView1);
		tvTitle.setText(title);
		TextView tvDescription = (TextView)v.findViewById(R.id.textView2);
		tvDescription.setText(description);
		return v;
	}
	
	/**
	 * 调用打开wap的方法，打开一个新的界面
	 * 
	 * @param title		界面的标题
	 * @param url			访问的URL
	 * @param showfoot	是否显示底部
	 */
	private void openWapPage(String title, String url, String showfoot) {
		// These are plain string keys, not DataKeys constants.
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putString("showfoot", showfoot);
		ActivityNavigator.startActivityWithBundle(this, DkkjWapDetailPage.class, bundle);
	}
	
	/**
	 * 给子窗体调用，用于跳转到wap界面
	 * 
	 * @param activity		当前界面
	 * @param title			界面的标题
	 * @param url				访问的URL
	 * @param showfoot	是否显示底部
	 */
	public static void launchWapPage(TradeCaravanBookFuncList activity, String title, String url, String showfoot) {
		// openWapPage is private, so code that holds this activity opens pages through this static
		// method.
		activity.openWapPage(title, url, showfoot);
	}
	
	/**
	 * Adds a ColoredView set up with "#bbbbbb" and "fill,1". onResult calls it between two rows,
	 * never before the first row.
	 */
	private void initContentView() {
        ColoredView view = new ColoredView(this);
        view.setValues("#bbbbbb", "fill,1", null, null);
        contentLayout.addView(view);
	}
	
	@Override
	protected Message buildMessage(String str) {
		// Logs the raw response under the tag "rain" followed by the class name.
		AppLog.logVerbose("rain" + getClass().getName(), str);
		Message msg = Message.obtain();
		msg.what = 0;
		// getBytes() with no argument uses the platform default charset.
		byte[] data = str.getBytes();
		TradeCaravanResponseParser parser = TradeCaravanResponseParser.getInstance();
		HashMap<String, Object> map = parser.parseFuncList(data);
		msg.obj = map;
		return msg;
	}
	
	@Override
	protected void handleMessage(Message msg) {
		
	}

	@Override
	protected void initData(Bundle bundle) {
		// If a key is missing, the field keeps its "" default; initViews then uses the fallback
		// title.
		if(bundle != null) {
			if(bundle.containsKey(DataKeys.funcTitleKey)) {
				title = bundle.getString(DataKeys.funcTitleKey);				
			}
			if(bundle.containsKey(DataKeys.funcTypeKey)) {
				url = bundle.getString(DataKeys.funcTypeKey);					
			}
		}
	}
	
	@Override
	protected void onResult(HashMap<String, Object> map) {
		//解析数据
		if(map == null || map.size() == 0) {
			return;
		}
		List<FuncItem> list = (List<FuncItem>) map.get(DataKeys.funcListKey);
		imageViews = new ArrayList<ImageView>();
		itemViews = new ArrayList<View>();
		// needSeparator is false only for the first item, so n items get n-1 separators.
		boolean needSeparator = false;
		for(int i=0; i<list.size(); i++) {
			FuncItem item = list.get(i);
			String imgUrl = item.getIcon();
			String title = item.getTitle();
			String description = item.getContent();
			String url = item.getWebUrl();
			if(needSeparator) {//在两条项之间加入一条线
				initContentView();
			}else {
				needSeparator = true;
			}
		    View v = createFuncItem(title, description, imgUrl, url);
		    // Rows get rounded backgrounds by position. A single row gets 10 in all four values.
		    // With three rows, i=0 gets {10,10,0,0}, i=1 gets only a plain colour and i=2 gets
		    // {0,0,10,10}.
		    if(list.size() == 1) {
		    	ButtonDrawables.getInstance().setBackgroundGradient(this, v, new float[]{10, 10, 10, 10}, 0, Integer.parseInt("33c0ddfb", 16), 0, 0);	    	
		    }else {
		    	if(i == 0) {
		    		ButtonDrawables.getInstance().setBackgroundGradient(this, v, new float[]{10, 10, 0, 0}, 0, Integer.parseInt("33c0ddfb", 16), 0, 0);
		    	}else if(i == list.size()-1) {
		    		ButtonDrawables.getInstance().setBackgroundGradient(this, v, new float[]{0, 0, 10, 10}, 0, Integer.parseInt("33c0ddfb", 16), 0, 0);
		    	}else {
		    		ButtonDrawables.getInstance().setBackgroundColor(this, v, 0, Integer.parseInt("33c0ddfb", 16));
		    	}
		    }
		    itemViews.add(v);
		}
		// An empty or null map returns early, so the layout hidden in initState stays hidden.
		contentLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initViews() {
		DkkjHeadLayout view = (DkkjHeadLayout)findViewById(R.id.headLayout);
		view.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		// An empty title, for example when initData found no title key, falls back to the fixed
		// text.
		if(!StringUtils.isEmpty(title)) {
			view.setTitle(title);		
		}else {
			view.setTitle("商旅预定");
		}
		view.setLeftClickListener(this);
	}

	@Override
	protected void onDataReceived(HashMap<String, Object> map) {
		if(map != null) {
			Object value = MapUtil.getValueOrDefault(map, "desc", "获取数据失败");
			// If "result" is false, a message dialog shows the description and the method returns.
			// Any other non-null map, whether "result" is missing or true, gets an error dialog
			// instead. The description uses the given default text when "desc" is absent. A null
			// map shows nothing.
			if(map.containsKey("result") && !(Boolean)map.get("result")) {
			    showMessageDialog((String)value, 1, "确定");
				return;
			}else {				
				showErrorDialog(1, (String)value);
			}
		}
	}

	@Override
	protected void initListeners() {
		DkkjFootLayout foot = (DkkjFootLayout)findViewById(R.id.footLayout);
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams)foot.getLayoutParams();
        // The footer height is 16.8% of the screen width, truncated: a width of 720 gives 120.96,
        // which becomes 120.
        lp0.height = (int)(ScreenConfig.screenWidth*0.168);
		foot.setSelectedTab(5);
	}

	@Override
	protected void initState() {
		inflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout)findViewById(R.id.content_body);
    	// Each side is 3% of the width, so 720 gives 21, but the layout itself is padded with
    	// padding, which is 0.
    	paddingLeft = paddingTop = paddingRight = paddingBottom = (int)(ScreenConfig.screenWidth*0.03);
    	padding = 0;
    	contentLayout.setPadding(padding, padding, padding, padding);
    	// The layout stays hidden until onResult has added rows.
    	contentLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void resetParams() {
		params.put(DataKeys.funcTypeKey, url);
	}

	@Override
	protected String getPageName() {
		return "lifeAssist_asy_tradeCaravanFuncList.action";
	}

	@Override
	protected boolean shouldShowHead() {
		return false;
	}
	
	@Override
	protected boolean shouldShowFoot() {
		return true;
	}

	@Override
	protected void releaseResources() {
        // Exceptions are swallowed so the remaining cleanup still runs.
        if(imageViews != null && imageViews.size()>0) {
            try {
                for(ImageView imageView : imageViews) {
                    imageView.destroyDrawingCache();
                }
            }catch(Exception e) {
            }
        }
		if(itemViews != null && itemViews.size()>0) {
			try {
				for(View view : itemViews) {
					view.destroyDrawingCache();
				}
			}catch(Exception e) {
			}
		}
		// The references are cleared after their caches are destroyed; a later onResult would need
		// initState to set contentLayout and inflater again.
		if(contentLayout !=  null) {
			contentLayout.destroyDrawingCache();
			contentLayout = null;
		}
		if(inflater != null) {
			inflater = null;
		}
		if(title != null) {
			title = null;
		}
		if(url != null) {
			url = null;
		}
	}

	@Override
	protected void onFinishCleanup() {
        // Sets the transition animation used when this screen closes.
        overridePendingTransition(R.anim.anim_front_in, R.anim.anim_back_out);
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			// Only the header's left button is handled, and it closes the screen; other ids are
			// ignored.
			case R.id.btn_left:
				this.finish();
				break;
		}		
	}

}
