/*
 * Shows the user's orders as a paged list split into two tabs, one for orders still in progress
 * and one for finished orders. Each tab has its own cached list, next-page counter and page count.
 * onCreate reads the stored screen width, builds views sized from it and requests the first page;
 * processData parses the reply and posts it to resultHandler, an OrderListHandler built with this
 * activity. Switching tabs shows the tab's cached list when it is non-empty and requests from the
 * server only otherwise, and updateFooterState then chooses between the empty message and the list
 * with its load-more footer. The static accessors at the end give classes that receive this
 * activity read and write access to its private state.
 */
package project.MyAction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.LocalStorage;
import unnamed.ScreenConfig;
import unnamed.OrderListHandler;
import unnamed.OrderItemClickListener;
import unnamed.OrderRefreshCallback;
import unnamed.OrderScrollToTopCallback;
import unnamed.PurchaseRecordAdapter;
import unnamed.OrderItem;
import unnamed.ShopResponseParser;
import unnamed.AppLog;

public class DKOrderPage extends DkkjBaseActivity implements View.OnClickListener
{
    /**
     * Sent as requestCountPerPage on every list request.
     */
    private final int pageSize = 10;
    /**
     * Relative action path handed to startRequest for each list query.
     */
    private final String queryUrl = "preference_asy_queryOrderList.action";
    /**
     * True only when the launching intent's extras hold a true "order_result"; it decides whether
     * going back reopens DKActionPage with CLEAR_TOP or just finishes this activity.
     */
    private boolean fromOrderResult;
    private LinearLayout tabLayout;
    private Button processingTab;
    private Button completedTab;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private DkkjHeadLayout headLayout;
    /**
     * The one adapter shared by both tabs; showCachedOrders swaps the list it shows.
     */
    private PurchaseRecordAdapter adapter;
    /**
     * Width read from LocalStorage in onCreate and used as the base for every size and margin
     * here; a blank stored value gives 0, and every derived size is then 0.
     */
    private int storedScreenWidth;
    private ListView listView;
    private LoadButton loadMoreButton;
    /**
     * Cleared at the start of each loadOrders and replaced through setOrderList; onDestroy nulls
     * it.
     */
    private ArrayList<OrderItem> orderList;
    /**
     * Per-tab caches that the adapter shows; both are cleared and set to null in onDestroy.
     */
    private ArrayList<OrderItem> processingOrders = new ArrayList<OrderItem>();
    private ArrayList<OrderItem> completedOrders = new ArrayList<OrderItem>();
    /**
     * Next page number to request for each tab, starting at 1 and advanced through
     * nextProcessingPage and nextCompletedPage.
     */
    private int processingPage;
    private int completedPage;
    /**
     * Total page counts set through the static setters; updateFooterState compares each with its
     * page counter.
     */
    private int processingPageCount;
    private int completedPageCount;
    /**
     * Value sent as pageindex; selectTab copies it from the chosen tab's page counter, and
     * setPageIndex can overwrite it.
     */
    private int pageIndex;
    /**
     * Value sent as state: 0 for the processing tab and 1 for the completed tab.
     */
    private int queryState;
    /**
     * Holds processingTabId (1) or completedTabId (2), never a view id.
     */
    private int currentTab;
    private final int processingTabId = 1;
    private final int completedTabId = 2;
    /**
     * Created in the constructor; onDestroy drops its pending messages with what 0 and 1 and sets
     * it to null.
     */
    private Handler resultHandler;

    /**
     * After the base class cancels, the footer and empty view are brought back in line with the
     * current tab's cached data.
     */
    @Override
    public void cancelRequests()
    {
        super.cancelRequests();
        updateFooterState();
    }

    /**
     * With status true the empty panel shows message in 16sp dark grey and the list is hidden;
     * with status false the panel is hidden, the list is shown and message is ignored.
     */
    private void showEmptyMessage(String message, boolean status)
    {
        if (status)
        {
            emptyText.setText(message);
            emptyText.setTextSize(16.0f);
            emptyText.setTextColor(0xff333333);
            
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The footer reports no more pages once the tab's page counter has passed its page count: page
     * 3 with count 2 gives noMore true, and page 2 with count 2 gives false. An empty or null
     * cache hides the footer and shows the tab's empty message whatever noMore is. A currentTab
     * other than 1 or 2 changes nothing.
     */
    private void updateFooterState()
    {
        switch (currentTab)
        {
        case processingTabId:
            if (processingPage > processingPageCount)
            {
                loadMoreButton.setNoMore(true);
            }
            else
            {
                loadMoreButton.setNoMore(false);
            }
            if (processingOrders == null || processingOrders.size() == 0)
            {
                loadMoreButton.setVisibility(View.GONE);
                showEmptyMessage("\u5ba2\u5b98\uff0c\u60a8\u6ca1\u6709\u8fdb\u884c\u4e2d\u8ba2\u5355\u54e6\uff01", true);
            }
            else
            {
                loadMoreButton.setVisibility(View.VISIBLE);
                showEmptyMessage("", false);
            }
            break;
        case completedTabId:
            if (completedPage > completedPageCount)
            {
                loadMoreButton.setNoMore(true);
            }
            else
            {
                loadMoreButton.setNoMore(false);
            }
            if (completedOrders == null || completedOrders.size() == 0)
            {
                loadMoreButton.setVisibility(View.GONE);
                showEmptyMessage("\u5ba2\u5b98\uff0c\u60a8\u6ca1\u6709\u5df2\u7ed3\u675f\u8ba2\u5355\u54e6\uff01", true);
            }
            else
            {
                loadMoreButton.setVisibility(View.VISIBLE);
                showEmptyMessage("", false);
            }
            break;
        }
    }

    /**
     * Sizes the empty-state image to a square of half the screen width and sets the message
     * margins from the same width; with width 720 the image is 360 by 360, the side margins are
     * (int) 17.28 = 17 and the top margin is 36.
     */
    private void initHeader()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyImage.getLayoutParams();
        params.height = (int) (storedScreenWidth * 0.5);
        params.width = (int) (storedScreenWidth * 0.5);

        params = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
        params.setMargins((int) (storedScreenWidth * 0.024), (int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.024), 0);
    }

    /**
     * Order matters here: the tab buttons are found before initTabs uses them, headLayout before
     * setupHeader, and loadMoreButton is created by setupLoadButton before addFooterView. The
     * footer is added before setAdapter, which older ListView versions require. The empty views
     * are found before initHeader reads their layout params. The adapter starts on
     * processingOrders, matching the tab that initTabs selects.
     */
    private void refreshScreen()
    {
        headLayout = (DkkjHeadLayout) findViewById(2131296304);
        processingTab = (Button) findViewById(2131296423);
        completedTab = (Button) findViewById(2131296424);
        listView = (ListView) findViewById(2131296401);
        listView.setDividerHeight((int) (storedScreenWidth * 0.03));
        listView.setPadding((int) (storedScreenWidth * 0.024), 0, (int) (storedScreenWidth * 0.024), 0);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        initTabs();
        setupHeader();
        setupLoadButton();
        listView.addFooterView(loadMoreButton);
        adapter = new PurchaseRecordAdapter(this, processingOrders);
        listView.setAdapter(adapter);
        emptyLayout = (RelativeLayout) findViewById(2131296425);
        emptyImage = (ImageView) findViewById(2131296426);
        emptyImage.setImageResource(2130837805);
        emptyText = (TextView) findViewById(2131296427);
        initHeader();
    }

    private void setupLoadButton()
    {
        // The footer is 12% of the screen width tall (86 px for width 720). It starts INVISIBLE,
        // and updateFooterState later makes it VISIBLE or GONE.
        loadMoreButton = new LoadButton(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                (int) (storedScreenWidth * 0.12));
        loadMoreButton.setPadding((int) (storedScreenWidth * 0.024), (int) (storedScreenWidth * 0.024),
                (int) (storedScreenWidth * 0.024), (int) (storedScreenWidth * 0.025));
        loadMoreButton.setLayoutParams(params);
        loadMoreButton.setBackgroundResource(2130837553);
        loadMoreButton.setClickable(true);
        // Both footer callbacks receive this activity.
        loadMoreButton.setLoadMoreListener(new OrderRefreshCallback(this));
        loadMoreButton.setLoadMoreCompleteListener(new OrderScrollToTopCallback(this));
        loadMoreButton.setVisibility(View.INVISIBLE);
    }

    /*
     * Initialize the tabs
     */
    private void initTabs()
    {
        // The tab bar height and margins are scaled from storedScreenWidth; its params are cast to
        // RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout.
        tabLayout = (LinearLayout) findViewById(2131296422);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        params.height = (int) (storedScreenWidth*0.12);
        params.setMargins((int) (storedScreenWidth*0.024),
                (int) (storedScreenWidth*0.03), 
                (int) (storedScreenWidth*0.024),
                (int) (storedScreenWidth*0.03));
        processingTab.setText("\u5904\u7406\u4e2d\u8ba2\u5355");
        completedTab.setText("\u5df2\u7ed3\u675f\u8ba2\u5355");
        processingTab.setTextSize(18.0f);
        completedTab.setTextSize(18.0f);
        processingTab.setOnClickListener(this);
        completedTab.setOnClickListener(this);
        // Selecting the processing tab here makes currentTab and pageIndex match the adapter's
        // starting list before loadFirstPage runs.
        selectTab(2131296423);
    }

    /**
     * Has no body; onCreate still calls it before refreshScreen.
     */
    private void initData()
    {
    }

    /*
     * Select the tab and restore its page index
     */
    private void selectTab(int tabId)
    {
        // Switches on view ids, not on processingTabId or completedTabId; any other id leaves
        // colours, currentTab and pageIndex unchanged. Copying the tab's page counter into
        // pageIndex makes the next loadOrders ask for that tab's next page.
        switch (tabId)
        {
        case 2131296423:
            processingTab.setBackgroundResource(2130837570);
            processingTab.setTextColor(0xffffffff);
            completedTab.setBackgroundResource(2130837593);
            completedTab.setTextColor(0xff333333);
            currentTab = processingTabId;
            pageIndex = processingPage;
            break;
        case 2131296424:
            processingTab.setBackgroundResource(2130837569);
            processingTab.setTextColor(0xff333333);
            completedTab.setBackgroundResource(2130837594);
            completedTab.setTextColor(0xffffffff);
            currentTab = completedTabId;
            pageIndex = completedPage;
            break;
        default:
            break;
        }
    }

    /**
     * Both header buttons are routed to onClick, which tells them apart by view id.
     */
    private void setupHeader()
    {
        headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        headLayout.setTitle("\u6211\u7684\u8ba2\u5355");
        headLayout.setRightText("\u6536\u8d27\u5730\u5740");
        headLayout.setRightClickListener(this);
        headLayout.setLeftClickListener(this);
    }

    /**
     * tabId is processingTabId or completedTabId, not a view id; any other value keeps the
     * previous queryState. pageIndex must already be set by selectTab or setPageIndex. For
     * example, tab 2 with pageIndex 3 sends pageindex=3, state=1 and requestCountPerPage=10.
     */
    private void loadOrders(int tabId)
    {
        if (this.orderList != null)
        {
            this.orderList.clear();
        }

        if (tabId == 1)
        {
            queryState = 0;
        }
        else if (tabId == 2)
        {
            queryState = 1;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageindex", "" + pageIndex);
        params.put("state", "" + queryState);
        params.put("requestCountPerPage", "" + pageSize);
        // The reply reaches processData, and the parsed result is handled by resultHandler.
        startRequest(params, queryUrl, resultHandler, "\u6b63\u5728\u52a0\u8f7d...", true, true, true);
    }

    @Override
    public void processData(String response)
    {
        // Parses the response on the calling thread and passes the result to resultHandler with what 0.
        // response must not be null.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = ShopResponseParser.getInstance().parseOrderList(response.getBytes());
        resultHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
        // back button
        case 2131296323:
            // Coming from an order result, back reopens DKActionPage with CLEAR_TOP, which removes
            // the activities above it; otherwise this page just closes. onKeyDown follows the same
            // two paths.
            if (fromOrderResult)
            {
                intent = new Intent(this, DKActionPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                this.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
            }
            else
            {
                this.finish();
                this.overridePendingTransition(0, R.layout.zoomouttoright);
            }
            break;
        case 2131296423:
            selectTab(2131296423);
            // A tab that already holds orders is shown from its cache without a request; an empty
            // tab is requested with the tab constant that selectTab has just stored in currentTab.
            if (showCachedOrders())
            {
                AppLog.logVerbose("order-info", "\u5207\u6362\u9875\u7b7e\u6570\u636e\uff0c\u4e0d\u53bb\u8bf7\u6c42 1");
                updateFooterState();
            }
            else
            {
                loadOrders(currentTab);
            }
            break;
        case 2131296424:
            selectTab(2131296424);
            if (showCachedOrders())
            {
                AppLog.logVerbose("order-info", "\u5207\u6362\u9875\u7b7e\u6570\u636e\uff0c\u4e0d\u53bb\u8bf7\u6c42 2");
                updateFooterState();
            }
            else
            {
                loadOrders(currentTab);
            }
            break;
        // address button in the header
        case 2131296324:
            intent = new Intent(this, DKAddressPage.class);
            startActivity(intent);
            this.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
            break;
        default:
            break;
        }
    }

    /**
     * Returns true only when the current tab's list is non-null and non-empty, after pointing the
     * shared adapter at it. On false the adapter is left unchanged, so the previous tab's rows
     * stay on screen until a reply arrives.
     */
    private boolean showCachedOrders()
    {
        switch (currentTab)
        {
        case processingTabId:
            if (processingOrders != null && processingOrders.size() > 0)
            {
                adapter.setItems(processingOrders);
                adapter.notifyDataSetChanged();
                return true;
            }
            break;
        case completedTabId:
            if (completedOrders != null && completedOrders.size() > 0)
            {
                adapter.setItems(completedOrders);
                adapter.notifyDataSetChanged();
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Requests the processing tab using pageIndex, which initTabs set from processingPage (1 when
     * the activity is created).
     */
    private void loadFirstPage()
    {
        loadOrders(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dkorderpage);
        // The stored width must be non-null; a blank value becomes "0", and any other value must
        // be a String holding an integer, or the cast or Integer.valueOf throws.
        Object tmpObject = LocalStorage.getValue("screen_width");
        String abc = tmpObject.toString().trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_width");
        storedScreenWidth = Integer.valueOf(abc);
        // Missing extras, a missing key (null unboxing) or a value of the wrong type all throw,
        // and the empty catch leaves fromOrderResult at false.
        try
        {
            fromOrderResult = (Boolean) getIntent().getExtras().get("order_result");
        }
        catch (Exception e)
        {
        }
        // refreshScreen must run before loadFirstPage, because the request and its reply rely on
        // the list, adapter and tab state it sets up.
        initData();
        refreshScreen();
        loadFirstPage();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dropping the queued messages before nulling the handler stops a pending list result from
        // being handled after destroy; the lists are nulled next, so later calls to the static
        // list getters return null.
        if (resultHandler != null)
        {
            resultHandler.removeMessages(1);
            resultHandler.removeMessages(0);
            resultHandler = null;
            AppLog.logError("ondestroy-info", "handler released ~!!!");
        }

        if (processingOrders != null)
        {
            processingOrders.clear();
            processingOrders = null;
        }
        if (completedOrders != null)
        {
            completedOrders.clear();
            completedOrders = null;
        }
        if (orderList != null)
        {
            orderList.clear();
            orderList = null;
        }
        alertDialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Intent intent = null;
        // The back key follows the same navigation as the header back button, and super.onKeyDown
        // is still called and its result returned.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (fromOrderResult)
            {
                intent = new Intent(this, DKActionPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                this.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
            }
            else
            {
                this.finish();
                this.overridePendingTransition(0, R.layout.zoomouttoright);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs before onCreate: both page counters start at 1, currentTab starts at processingTabId,
     * and the handler is created with this activity.
     */
    public DKOrderPage()
    {
        processingPage = 1;
        completedPage = 1;
        pageIndex = 1;
        queryState = 0;
        fromOrderResult = false;
        currentTab = 1;
        resultHandler = new OrderListHandler(this);
    }

    /*
     * ===========================================
     * Access methods
     */
    public static int getCurrentTab(DKOrderPage activity)
    {
        return activity.currentTab;
    }

    /**
     * Returns the cached list itself, so changes through it show in the adapter when that tab is
     * active.
     */
    public static ArrayList getProcessingList(DKOrderPage activity)
    {
        return activity.processingOrders;
    }

    public static int getProcessingPage(DKOrderPage activity)
    {
        return activity.processingPage;
    }

    /**
     * Returns the value before the increment: with processingPage 1 it returns 1 and leaves 2.
     * nextCompletedPage works the same way.
     */
    public static int nextProcessingPage(DKOrderPage activity)
    {
        return activity.processingPage++;
    }

    /**
     * Returns the value just assigned; the other static setters below do the same.
     */
    public static int setProcessingPageCount(DKOrderPage activity, int pageCount)
    {
        return activity.processingPageCount = pageCount;
    }

    public static ArrayList getCompletedList(DKOrderPage activity)
    {
        return activity.completedOrders;
    }

    public static int getCompletedPage(DKOrderPage activity)
    {
        return activity.completedPage;
    }

    public static int nextCompletedPage(DKOrderPage activity)
    {
        return activity.completedPage++;
    }

    public static int setCompletedPageCount(DKOrderPage activity, int pageCount)
    {
        return activity.completedPageCount = pageCount;
    }

    public static ListView getListView(DKOrderPage activity)
    {
        return activity.listView;
    }

    public static ArrayList getOrderList(DKOrderPage activity)
    {
        return activity.orderList;
    }

    public static ArrayList setOrderList(DKOrderPage activity, ArrayList orderList)
    {
        return activity.orderList = orderList;
    }

    public static DkkjHeadLayout getHeadLayout(DKOrderPage activity)
    {
        return activity.headLayout;
    }

    /**
     * Static wrapper so code holding the activity can run the private footer update.
     */
    public static void updateFooterState(DKOrderPage activity)
    {
        activity.updateFooterState();
    }
    
    public static int setPageIndex(DKOrderPage activity, int pageIndex)
    {
        return activity.pageIndex = pageIndex;
    }
    
    /**
     * tabId here is also the 1 or 2 tab constant, not a view id.
     */
    public static void loadOrders(DKOrderPage activity, int tabId)
    {
        activity.loadOrders(tabId);
    }
    
    public static PurchaseRecordAdapter getAdapter(DKOrderPage activity)
    {
        return activity.adapter;
    }
}
