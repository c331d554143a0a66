/*
 * Builds the home screen: a banner carousel in gallery and a grid of entries in squareList. The
 * constructor creates the click and selection listeners bound to this activity, and initState
 * attaches them, sizes the gallery, sets its dot paints and adds the grid to its container.
 * buildMessage parses the response with parseHomeData, and onResult passes the banner list to the
 * gallery and the grid items to squareList. The static launch methods let code that holds this
 * activity reach the private page openers. releaseResources recycles the gallery and releases the
 * grid.
 */
package project.tradeCaravanBook.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.MyAction.view.DKProductDetailsGallery;
import project.common.activity.DkkjBaseNewActivity;
import project.common.activity.DkkjWapDetailPage;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.tradeCaravanBook.view.TradeCaravanBookSquareList;

import unnamed.ActivityNavigator;
import unnamed.BannerItem;
import unnamed.DataKeys;
import unnamed.IndexItemCallback;
import unnamed.IndexItemClickListener;
import unnamed.IndexItemSelectedListener;
import unnamed.ItemCallback;
import unnamed.NoteEntry;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.TradeCaravanResponseParser;

/**
 * 商旅预定的Activity
 *
 */
public class TradeCaravanBookIndex extends DkkjBaseNewActivity implements View.OnClickListener{

    LinearLayout contentLayout = null;
    //轮播图
    public DKProductDetailsGallery gallery;
    //九宫格
    TradeCaravanBookSquareList squareList;
    LinearLayout squareContainer;
    Paint fillPaint;
    Paint strokePaint;
    int paddingBottom;
    int paddingRight;
    int paddingTop;
    int paddingLeft;
    int itemMargin = 0;
    //轮播图信息
    ArrayList<NoteEntry> banners = new ArrayList<NoteEntry>();
    //九宫格信息
    List<BannerItem> squareItems = new ArrayList<BannerItem>();

    /**
     * 点击九宫格监听
     */
    private ItemCallback squareListener;
    /**
     * 轮播图选择监听
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    /**
     * 轮播图单击监听
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 初始化
     */
    public TradeCaravanBookIndex(){
        // The listeners need this activity, so they are built here, before initState attaches them
        // to the gallery and grid.
        squareListener = new IndexItemCallback(this);
        itemClickListener = new IndexItemClickListener(this);
        itemSelectedListener = new IndexItemSelectedListener(this);
    }

    /**
     * 调用打开wap的方法，打开一个新的界面
     *
     * @param title		界面的标题
     * @param url		访问的URL
     * @param showfoot	是否显示底部
     */
    private void openWapPage(String title, String url, String showfoot) {
        // An empty url opens nothing and gives no feedback.
        if(!StringUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            bundle.putString("showfoot", showfoot);
            ActivityNavigator.startActivityWithBundle(this, DkkjWapDetailPage.class, bundle);
        }
    }

    /**
     * 给子窗体调用，用于跳转到wap界面
     *
     * @param activity		当前界面
     * @param title			界面的标题
     * @param url			访问的URL
     * @param showfoot	是否显示底部
     */
    public static void launchWapPage(TradeCaravanBookIndex activity, String title, String url, String showfoot) {
        activity.openWapPage(title, url, showfoot);
    }

    /**
     * 调用打开功能列表的方法，用于打开一个新的界面
     *
     * @param title			界面的标题
     * @param type			功能的类型
     * @param url				访问的URL
     */
    private void openFuncList(String title, String type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(DataKeys.funcTitleKey, title);
        bundle.putString(DataKeys.funcTypeKey, type);
        // The keys match what TradeCaravanBookFuncList.initData reads. The type lands in that
        // screen's url field, and its resetParams sends it back under funcTypeKey.
        ActivityNavigator.openUrlWithBundle(this, "tradeCaravanFuncList", url, bundle);
    }

    /**
     * 给子窗体调用，用于打开功能列表界面
     *
     * @param activity	当前界面
     * @param title			界面的标题
     * @param type			功能的类型
     * @param url				访问的URL
     */
    public static void launchFuncList(TradeCaravanBookIndex activity, String title, String type, String url) {
        activity.openFuncList(title, type, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_caravan_book_index;
    }

    @Override
    protected Message buildMessage(String str) {
        Message msg = Message.obtain();
        msg.what = 0;
        // Takes the same path as the function list, but parses with parseHomeData.
        byte[] data = str.getBytes();
        TradeCaravanResponseParser parser = TradeCaravanResponseParser.getInstance();
        HashMap<String,Object> map = parser.parseHomeData(data);
        msg.obj = map;
        return msg;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void onResult(HashMap<String, Object> map) {
        // An empty map leaves the gallery and grid exactly as initState built them.
        if(map == null || map.size() == 0) {
            return;
        }
        banners = (ArrayList<NoteEntry>)map.get(DataKeys.loopListKey);
        gallery.setItems(banners);
        // After new items are set, the carousel goes back to the first banner.
        gallery.setCurrentItem(0);
        squareItems = (List<BannerItem>)map.get(DataKeys.ninePatchKey);
        // Uses the inherited screenWidth, not ScreenConfig.screenWidth.
        squareList.populate(squareItems, screenWidth);
    }

    @Override
    protected void initViews() {
        DkkjHeadLayout view = (DkkjHeadLayout)findViewById(R.id.headLayout);
        view.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        view.setTitle("商旅预订");
        view.setLeftClickListener(this);
    }

    @Override
    protected void onDataReceived(HashMap<String, Object> map) {

    }

    @Override
    protected void initListeners() {
        DkkjFootLayout foot = (DkkjFootLayout)findViewById(R.id.footLayout);
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams)foot.getLayoutParams();
        lp0.height = (int)(ScreenConfig.screenWidth*0.168);
        foot.setSelectedTab(5);
    }

    @Override
    protected void initState() {
        contentLayout = (LinearLayout)findViewById(R.id.content_body);
        // Both the paddings and itemMargin are 3% of the width; a width of 1080 gives 32.
        paddingLeft = paddingTop = paddingRight = paddingBottom = (int)(ScreenConfig.screenWidth*0.03);
        itemMargin = (int)(ScreenConfig.screenWidth*0.03);
        // Integer arithmetic, with multiplication before division: a width of 720 gives 250, and
        // 1080 gives 1080*250/720 = 375.
        final int pageHeight = screenWidth*250/720;
        gallery = (DKProductDetailsGallery)findViewById(R.id.gallery);
        gallery.setTag("tradeCaravanBook_gallery");
        gallery.setPageSize(screenWidth, pageHeight);
        gallery.setItemSize(screenWidth, pageHeight);
        gallery.setOnItemSelectedListener(itemSelectedListener);
        gallery.setOnItemClickListener(itemClickListener);
        // FIT_XY stretches each banner image to the page size set above.
        gallery.setScaleType(ImageView.ScaleType.FIT_XY);
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStrokeWidth(2);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Both paints are white with width 2; one fills and the other strokes.
        gallery.setDotPaints(fillPaint, strokePaint);
        // Only the field is cleared here, after the paint has been handed to the gallery, so the
        // strokePaint check in releaseResources finds it already null.
        strokePaint = null;
        squareList = new TradeCaravanBookSquareList(this);
        squareList.setCallback(squareListener);
        squareContainer = (LinearLayout)findViewById(R.id.squareContainer);
        // The grid is added once here and filled later by onResult.
        squareContainer.addView(squareList);
    }

    @Override
    protected void resetParams() {

    }

    @Override
    protected String getPageName() {
        return "lifeAssist_asy_tradeCaravanBook.action";
    }

    @Override
    protected boolean shouldShowHead() {
        return true;
    }

    @Override
    protected boolean shouldShowFoot() {
        return true;
    }

    @Override
    protected void releaseResources() {
        if(gallery != null) {
            try {
                // An exception from recycle is ignored so that the grid cleanup still runs.
                gallery.recycle();
            }catch(Exception e) {
            }
        }
        if(squareList != null) {
            try {
                squareList.release();
                squareList.destroyDrawingCache();
                // The field is cleared only when release and destroyDrawingCache both finish
                // without throwing.
                squareList = null;
            }catch(Exception e) {
            }
        }
        if(strokePaint != null) {
            strokePaint = null;
        }
        if(fillPaint != null) {
            fillPaint = null;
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
            // Only the header's left button is handled, and it closes the screen.
            case R.id.btn_left:
                this.finish();
                break;
        }
    }

}
