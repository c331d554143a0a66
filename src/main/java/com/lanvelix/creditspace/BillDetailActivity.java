/*
 * Shows one card's bill from another bank as a strip of thirteen month tabs above a card-style
 * summary and a paged list of bill entries. onCreate reads the screen size and the card extras,
 * builds the views, binds the listeners, then requests the first page with no month key. Loads run
 * on OtherCardBillThread, or come from responseCache, and reach the screen through uiHandler;
 * helper classes then call back through the public static accessors to fill months, the summary
 * and the rows. selectedIndex, monthKeys, showRmb, the page indices and responseCache are shared
 * between the tab, toggle, reload and paging paths, and monthKeys must be filled by initMonths
 * before a tab change can fetch anything.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.DkkjFeedback.LoadButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import project.BillCollection.BillTimeLineItem;
import project.BillCollection.CardBackgroundLayout;
import project.BillCollection.CustomHorizontalScrollView;

import unnamed.LocalStorage;
import unnamed.AssetBitmapLoader;
import unnamed.ScreenConfig;
import unnamed.BillSummary;
import unnamed.BillItem;
import unnamed.UmengAnalytics;
import unnamed.UiHelper;
import unnamed.ConfirmDialog;
import unnamed.PathResolver;
import unnamed.AppLog;
import unnamed.DeviceUtils;
import unnamed.BillDetailHandler;
import unnamed.BillDetailReloadListener;
import unnamed.BillDetailLogoutClickListener;
import unnamed.OtherCardBillThread;
import unnamed.BankLogoLoader;
import unnamed.BillDetailRefetchCallback;
import unnamed.BillDetailBackClickListener;
import unnamed.MonthScrollTouchListener;
import unnamed.ViewToggleClickListener;
import unnamed.ScrollEndCallback;
import unnamed.MonthScrollStopChecker;
import unnamed.ScrollToEndRunnable;
import unnamed.DismissAndFinishListener;
import unnamed.BillMonthTabClickListener;
import unnamed.LoginPopupManager;
import unnamed.LoadingDialog;

/**
 * 他行账单详情
 */
public class BillDetailActivity extends Activity
{
    private RelativeLayout emptyStateLayout;
    private LinearLayout timelineContainer;
    private LinearLayout billListLayout;
    private LinearLayout headerContainer;
    private CardBackgroundLayout topCardLayout;
    private CardBackgroundLayout bottomCardLayout;
    private CustomHorizontalScrollView monthScrollView;
    private Bitmap tagSelectedBitmap;
    private Bitmap tagNormalBitmap;
    private Bitmap twillBitmap;
    private Bitmap frnBitmap;
    private Bitmap rmbBitmap;
    private Bitmap gridBitmap;
    private Bitmap sickBitmap;
    /**
     * Parallel arrays indexed 0 to 12: tab i uses monthLayouts[i], monthTitles[i] and
     * monthSubtitles[i], which are found by the ids at the same index in the three Integer id
     * arrays.
     */
    private LinearLayout[] monthLayouts;
    private TextView[] monthTitles;
    private TextView[] monthSubtitles;
    private Integer[] monthLayoutIds;
    private Integer[] monthTitleIds;
    private Integer[] monthSubtitleIds;
    private Bitmap bankBitmap;
    /**
     * yyyyMM key for each tab, one per slot of monthLayouts; it stays null until initMonths runs,
     * and selectMonth fetches nothing while it is null.
     */
    private String[] monthKeys;
    private LinearLayout monthTab0;
    private LinearLayout monthTab1;
    private TextView monthSubtitle2;
    private TextView monthSubtitle3;
    private TextView monthSubtitle4;
    private TextView monthSubtitle5;
    private TextView monthSubtitle6;
    private TextView monthSubtitle7;
    private TextView monthSubtitle8;
    private TextView monthSubtitle9;
    private TextView monthSubtitle10;
    private TextView monthSubtitle11;
    private TextView monthSubtitle12;
    private TextView summaryTitle;
    private TextView primaryAmount;
    private TextView secondaryAmount;
    private TextView lastPaymentText;
    private TextView primaryLabel;
    private TextView primaryValue;
    private TextView otherBankTitle;
    private TextView otherBankDescription;
    private ImageView cardImageView;
    private ImageView leftDivider;
    private ImageView rightDivider;
    private ImageView statusImageView;
    private ImageView emptyImageView;
    private LinearLayout.LayoutParams itemLayoutParams;
    private ImageView backImageView;
    private LinearLayout monthTab2;
    private LinearLayout monthTab3;
    private LinearLayout monthTab4;
    private LinearLayout monthTab5;
    private LinearLayout monthTab6;
    private LinearLayout monthTab7;
    private LinearLayout monthTab8;
    private LinearLayout monthTab9;
    private LinearLayout monthTab10;
    private LinearLayout monthTab11;
    private LinearLayout monthTab12;
    private TextView monthTitle0;
    private TextView monthTitle1;
    private TextView monthTitle2;
    private TextView monthTitle3;
    private TextView monthTitle4;
    private TextView monthTitle5;
    private TextView monthTitle6;
    private TextView monthTitle7;
    private TextView monthTitle8;
    private TextView monthTitle9;
    private TextView monthTitle10;
    private TextView monthTitle11;
    private TextView monthTitle12;
    private TextView monthSubtitle0;
    private TextView monthSubtitle1;
    private ScrollView scrollView;
    /**
     * Pixel sizes read from LocalStorage in onCreate, with a blank value giving 0; nearly every
     * size and margin in this class is a fraction of these two.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Card height and the bottom card's margins are chosen in onCreate by screen-width bucket and
     * applied in initViews and initCardLayouts.
     */
    private int cardHeight;
    private int cardLeftMargin;
    private int cardRightMargin;
    private int cardTopMargin;
    private int cardBottomMargin;
    private RelativeLayout headerLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout leftCardLayout;
    private RelativeLayout rightCardLayout;
    private LoadButton loadButton;
    private ConfirmDialog currentDialog;
    /**
     * Last summary passed to showBillSummary; reloadBills does nothing while this is null.
     */
    private BillSummary currentSummary;
    public LoginPopupManager billLoader;
    /**
     * Starts on tab 11, the current-bill tab, so the first screen shows the latest billed month;
     * the last tab, 12, is the unbilled month.
     */
    public int selectedIndex = 11;
    final int modeNone = 0x00;
    final int modeSeven = 0x07;
    final int modeNine = 0x09;
    final int modeNinetySeven = 0x61;
    final int modeNinetyEight = 0x62;
    final int modeEighty = 0x58;
    /**
     * Row views currently in billListLayout, kept in step with it: both are cleared together and
     * each added row is appended to both.
     */
    private ArrayList<BillTimeLineItem> billItems = new ArrayList<BillTimeLineItem>();
    /**
     * True for the RMB view, sent as currency code "1"; false for the foreign view, code "2".
     * selectMonth sets it back to true.
     */
    public boolean showRmb = true;
    private LoadingDialog loadingDialog;
    /**
     * Added to the 20sp month title size; onCreate sets it to -7 on screens 480px wide or less,
     * giving 13sp.
     */
    int textSizeOffset = 0;
    /**
     * Next page to request for the RMB view, with pageIndexAlt for the foreign view; every tab
     * change and currency reload resets both to 1.
     */
    public int pageIndex = 1;
    public int pageIndexAlt = 1;
    public boolean firstPage = true;
    public boolean isLoading = false;
    public ArrayList<BillItem> cachedItems = null;
    /**
     * Month responses read by fetchBills, keyed by yyyyMM for RMB and yyyyMM + "_f" for foreign
     * currency; each entry is read for its "datalist", "count" and "card" values.
     */
    public HashMap<String, HashMap<String, Object>> responseCache = new HashMap<String, HashMap<String, Object>>();
    /**
     * Set true when selectMonth starts a tab change and cleared again in fetchBills and when the
     * same tab is chosen twice.
     */
    public boolean loadingFlag = false;
    public int pendingRequest;
    public int pendingCode;
    public String pendingText;

    // Accessors used by the helper classes outside this package
    public static Bitmap setBankBitmap(BillDetailActivity activity, Bitmap bitmap)
    {
        // Returns the bitmap it stores so a caller can assign and use it in one expression.
        activity.bankBitmap = bitmap;
        return bitmap;
    }

    public static LoadButton getLoadButton(BillDetailActivity activity)
    {
        return activity.loadButton;
    }

    public static ConfirmDialog setCurrentDialog(BillDetailActivity activity, ConfirmDialog dialog)
    {
        activity.currentDialog = dialog;
        return dialog;
    }

    public static LoadingDialog setLoadingDialog(BillDetailActivity activity, LoadingDialog dialog)
    {
        activity.loadingDialog = dialog;
        return dialog;
    }

    /**
     * Builds the layout from the stored screen size, so onCreate must set screenWidth,
     * screenHeight, cardHeight and the card margins first. The bitmaps are loaded before
     * initMonthTabs and initCardLayouts because both draw with them.
     */
    private void initViews()
    {
        headerLayout = (RelativeLayout) findViewById(R.id.bill_detail_header_layout);
        RelativeLayout.LayoutParams headerLP = (RelativeLayout.LayoutParams) headerLayout
                .getLayoutParams();
        headerLP.width = LayoutParams.MATCH_PARENT;
        // Header is 8.1% of screen height; on a 1920px tall screen that is (int) 155.52 = 155px.
        headerLP.height = (int) (screenHeight * 0.081);
        headerLayout.setLayoutParams(headerLP);
        headerLayout.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(this,
                "res://dkkj3.0/resolution/head.png"));
        backImageView = (ImageView) findViewById(R.id.bill_detail_back_iv);
        monthScrollView = (CustomHorizontalScrollView) findViewById(R.id.month_scroll_view);
        monthScrollView.setHorizontalScrollBarEnabled(false);
        // The inflated timeline row holds the thirteen month tabs; it must be attached before
        // initMonthTabs, which looks the tabs up by id through the activity.
        timelineContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.bill_timeline_item, null);
        monthScrollView.addView(timelineContainer);
        scrollView = (ScrollView) findViewById(R.id.bill_detail_scroll_view);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        billListLayout = (LinearLayout) findViewById(R.id.bill_list_layout);
        cardLayout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.activity_bill_detail_card, null);
        // A negative top padding pulls the card's content 16px up inside its own bounds.
        cardLayout.setPadding(0, -16, 0, 0);
        topCardLayout = (CardBackgroundLayout) cardLayout
                .findViewById(R.id.top_card_layout);
        topCardLayout.setCornerRadius(10.0f);
        topCardLayout.setBackgroundResource(R.color.transparent);
        LinearLayout.LayoutParams cardLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cardHeight);
        cardLP.topMargin = (int) (screenWidth * 0.015);
        // A negative bottom margin of 2% of width lets the next view in headerContainer overlap
        // the card's bottom edge.
        cardLP.bottomMargin = -(int) (screenWidth * 0.02);
        cardLayout.setLayoutParams(cardLP);
        headerContainer.addView(cardLayout);

        // The button is only sized and styled here; addBillItems puts it into the list below the
        // last row.
        loadButton = new LoadButton(this);
        LinearLayout.LayoutParams loadBtnLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.12));
        loadBtnLP.leftMargin = (int) (screenWidth * 0.024);
        loadBtnLP.rightMargin = (int) (screenWidth * 0.024);
        loadBtnLP.topMargin = (int) (screenWidth * 0.024);
        loadBtnLP.bottomMargin = (int) (screenWidth * 0.025);
        loadButton.setLayoutParams(loadBtnLP);
        loadButton.setBackgroundResource(R.drawable.btn_border_selector);
        loadButton.setClickable(true);

        // All seven loads share one try, so the first IOException leaves that bitmap and every one
        // after it null.
        try
        {
            this.tagSelectedBitmap = AssetBitmapLoader.loadAssetBitmap("dkkj3.0/public/bill_tag_bg.png");
            this.tagNormalBitmap = AssetBitmapLoader.loadAssetBitmap("dkkj3.0/public/bill_tag_bg_normal.png");
            this.frnBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("res://dkkj3.0/resolution/btn-frn.png"));
            this.rmbBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("res://dkkj3.0/resolution/btn-rmb.png"));
            this.twillBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("res://dkkj3.0/resolution/bg-twill.png"));
            this.gridBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("res://dkkj3.0/resolution/bg-grid2.png"));
            this.sickBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("res://dkkj3.0/public/mood_sick.png"));
        }
        catch (IOException e)
        {
            // The failure is only printed; layout continues with whichever bitmaps did load.
            e.printStackTrace();
        }

        emptyStateLayout = (RelativeLayout) findViewById(R.id.bill_empty_layout);
        otherBankTitle = (TextView) findViewById(R.id.bill_other_card_description_tv1);
        otherBankDescription = (TextView) findViewById(R.id.bill_other_card_description_tv2);
        emptyImageView = (ImageView) findViewById(R.id.empty_tips_image_view);
        RelativeLayout.LayoutParams emptyLP = (RelativeLayout.LayoutParams) emptyImageView
                .getLayoutParams();
        emptyLP.height = (int) (screenWidth * 0.5);
        emptyLP.width = (int) (screenWidth * 0.5);
        emptyLP.topMargin = (int) (screenWidth * 0.1);
        // Any screen height times 0 gives a bottom margin of 0.
        emptyLP.bottomMargin = screenHeight * 0;
        emptyImageView.setLayoutParams(emptyLP);

        try
        {
            emptyImageView.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/public/mood_sick.png")));
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }

        // With selectedIndex already 11, the selectMonth call inside initMonthTabs takes its
        // same-index path and starts no fetch.
        initMonthTabs();
        initCardLayouts();
        itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        itemLayoutParams.leftMargin = (int) (screenWidth * 0.02);
        itemLayoutParams.rightMargin = (int) (screenWidth * 0.02);
        // Created with the UI handler and the current loadingDialog; its callback is a
        // BillDetailRefetchCallback bound to this activity.
        this.billLoader = new LoginPopupManager(this, uiHandler, loadingDialog);
        this.billLoader.setListener(new BillDetailRefetchCallback(this));
        // Must come after cardLayout, billListLayout and emptyStateLayout are found, since it sets
        // the visibility of all three.
        this.setContentVisible(true);
        DeviceUtils.enableSoftwareLayer(scrollView);
    }

    /**
     * Moves the highlight to tab index and loads that month in RMB from page 1. Picking the tab
     * that is already selected only clears loadingFlag, and nothing happens while monthKeys is
     * null.
     */
    private void selectMonth(int index)
    {
        if (selectedIndex == index)
        {
            loadingFlag = false;
        }
        else if (monthKeys != null)
        {
            AppLog.logError("tag-info", "选中 TAG " + index);

            try
            {
                // The old rows go first so the new month's entries are not appended under them.
                billListLayout.removeAllViews();
                loadingFlag = true;
                firstPage = true;
                pageIndex = 1;
                pageIndexAlt = 1;
                // The old tab goes back to the normal background; its text colour depends on
                // whether it is the last tab.
                monthLayouts[selectedIndex].setBackgroundDrawable(new BitmapDrawable(
                        tagNormalBitmap));

                // The last tab, the unbilled month, uses light gray when not selected, matching
                // initMonthTabs; every other tab goes back to gray.
                if (selectedIndex != monthTitles.length - 1)
                {
                    monthTitles[selectedIndex].setTextColor(Color.GRAY);
                    monthSubtitles[selectedIndex].setTextColor(Color.GRAY);
                }
                else
                {
                    monthTitles[selectedIndex].setTextColor(Color.LTGRAY);
                    monthSubtitles[selectedIndex].setTextColor(Color.LTGRAY);
                }

                monthLayouts[index].setBackgroundDrawable(new BitmapDrawable(tagSelectedBitmap));
                monthTitles[index].setTextColor(Color.WHITE);
                monthSubtitles[index].setTextColor(Color.WHITE);
                selectedIndex = index;
                // A tab change always returns to the RMB view, so the currency badge is reset
                // along with showRmb.
                this.statusImageView.setImageBitmap(rmbBitmap);
                showRmb = true;
                // showRmb was just set true and pageIndex reset, so this always asks for page 1 of
                // monthKeys[index] in currency "1" with no forced reload; a cached month is served
                // from responseCache.
                fetchBills((showRmb ? pageIndex : pageIndexAlt), monthKeys[selectedIndex], false, "1");
            }
            catch (Exception ex)
            {
                // Any exception, such as an index past the end of the tab arrays, is printed and
                // the tab change is left half applied.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Serves a month from responseCache when it can; otherwise clears loadingFlag, may show the
     * loading dialog and starts OtherCardBillThread. The result reaches the screen through
     * uiHandler either way.
     */
    private void fetchBills(int pageIndex, String yearMonth, boolean forceReload, String currencyCode)
    {
        // Serve a cached month unless a reload is forced; "_f" keys hold the foreign-currency data
        if (!yearMonth.equals("") && responseCache.get(yearMonth) != null && !forceReload)
        {
            // The RMB entry is copied into a fresh map with "result" true and its "datalist",
            // "count" and "card" values, then sent to uiHandler. An empty key or forceReload true
            // skips the cache.
            if (currencyCode.equals("1") && responseCache.get(yearMonth) != null)
            {
                HashMap<String, Object> cachedResponse = new HashMap<String, Object>();
                cachedResponse.put("result", true);
                cachedResponse.put("datalist", responseCache.get(yearMonth).get("datalist"));
                cachedResponse.put("count", responseCache.get(yearMonth).get("count"));
                cachedResponse.put("card", responseCache.get(yearMonth).get("card"));
                Message msg = Message.obtain();
                msg.obj = cachedResponse;
                msg.what = 0x00;
                this.uiHandler.sendMessage(msg);
                AppLog.logError("syncdata-info", yearMonth + " : 读取缓存_RMB");
                return;
            }
            else if (currencyCode.equals("2") && responseCache.get(yearMonth + "_f") != null)
            {
                // The foreign branch is only reached when the plain yyyyMM key is cached as well,
                // because the outer check tests that key before either branch runs.
                HashMap<String, Object> cachedResponse = new HashMap<String, Object>();
                cachedResponse.put("result", true);
                cachedResponse.put("datalist", responseCache.get(yearMonth + "_f").get("datalist"));
                cachedResponse.put("count", responseCache.get(yearMonth + "_f").get("count"));
                cachedResponse.put("card", responseCache.get(yearMonth + "_f").get("card"));
                Message msg = Message.obtain();
                msg.obj = cachedResponse;
                msg.what = 0x00;
                this.uiHandler.sendMessage(msg);
                AppLog.logError("syncdata-info", yearMonth + " : 读取缓存_DO");
                return;
            }
        }

        // Runs only on a cache miss; a cache hit returns before this point and leaves loadingFlag
        // as it was.
        this.loadingFlag = false;

        // A forced reload starts the thread without showing the loading dialog; a finishing
        // activity never shows it.
        if (!forceReload && !isFinishing())
        {
            showLoadingDialog(true);
        }

        // The thread gets the activity, month key, page and currency code; a new thread starts on
        // every cache miss.
        new OtherCardBillThread(this, yearMonth, pageIndex, currencyCode).start();
    }

    /**
     * Receives both cached and fetched responses; helper threads and Runnables reach it through
     * getUiHandler.
     */
    private Handler uiHandler = new BillDetailHandler(this);

    /**
     * Null clears the card texts and shows the empty state; otherwise it stores the summary, shows
     * the content and fills the amounts for the current currency.
     */
    private void showBillSummary(BillSummary summary)
    {
        // Empty-state text is built from monthKeys[selectedIndex], so a null summary needs
        // monthKeys to be filled.
        if (summary == null)
        {
            primaryLabel.setText("");
            primaryValue.setText("");
            lastPaymentText.setText("最后还款日：");
            primaryAmount.setText("0");
            secondaryAmount.setText("0");
            setContentVisible(false);
        }
        else
        {
            this.setContentVisible(true);
            this.currentSummary = summary;

            // Only card type "1" shows the currency toggle; any other value hides it.
            if (summary.cardType.equals("1"))
            {
                this.statusImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.statusImageView.setVisibility(View.GONE);
            }

            // Tab 11 gets the current-bill title; any other tab names its month from the last two
            // characters of its key, so "202403" gives "03月账单总额".
            if (selectedIndex == 11)
            {
                summaryTitle.setText("本期账单总额");
            }
            else if (monthKeys != null)
            {
                summaryTitle.setText(monthKeys[selectedIndex].substring(monthKeys[selectedIndex].length() - 2)
                        + "月账单总额");
            }

            // Balance and final payment come from the RMB or foreign fields of the summary
            // according to showRmb.
            primaryAmount.setText(showRmb ? summary.currentBalance : summary.currentBalanceForeign);
            secondaryAmount.setText(showRmb ? summary.finalPayments : summary.finalPaymentsForeign);
            primaryLabel.setText(summary.cardName + ":");
            primaryValue.setText(summary.cardNumber);
            lastPaymentText.setText("最后还款日：" + summary.repaymentDate);
            // Only the first call can start a logo download; loadBankImage skips once a bitmap
            // exists or bankImageLoaded is set.
            loadBankImage(summary.cardImage);
        }
    }

    /**
     * Skips null and already recycled bitmaps, so onDestroy can pass every bitmap field even when
     * some loads failed.
     */
    private void recycleBitmap(Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }

    /**
     * The access* methods let the helper classes reach this activity's private methods; each one
     * forwards its arguments unchanged.
     */
    public static void accessSelectMonth(BillDetailActivity activity, int index)
    {
        activity.selectMonth(index);
    }

    public static void accessFetchBills(BillDetailActivity activity, int pageIndex, String yearMonth,
            boolean forceReload, String currencyCode)
    {
        activity.fetchBills(pageIndex, yearMonth, forceReload, currencyCode);
    }

    public static void accessShowBillSummary(BillDetailActivity activity, BillSummary summary)
    {
        activity.showBillSummary(summary);
    }

    public static void accessInitMonths(BillDetailActivity activity, String yearMonth)
    {
        activity.initMonths(yearMonth);
    }

    /**
     * Takes a raw ArrayList, which reaches addBillItems as a list of BillItem without a check.
     */
    public static void accessAddBillItems(BillDetailActivity activity, ArrayList list, boolean clearFirst)
    {
        activity.addBillItems(list, clearFirst);
    }

    public static void accessReloadBills(BillDetailActivity activity, boolean isRmb)
    {
        activity.reloadBills(isRmb);
    }

    /**
     * Two-button popup with the texts "返回" and "重新加载" joined by '#'; the reload listener is passed
     * before the one that dismisses and finishes the activity.
     */
    private void showErrorDialog(String message)
    {
        DismissAndFinishListener dismissListener = new DismissAndFinishListener(this);
        BillDetailReloadListener reloadListener = new BillDetailReloadListener(this);
        // The dialog is kept in currentDialog so helper classes can reach it through
        // getCurrentDialog.
        currentDialog = UiHelper.getInstance().showPopupDialog(this,
                new Object[] { "提示", message, "2", "返回#重新加载" }, reloadListener, dismissListener);
    }

    /**
     * Appends one BillTimeLineItem per entry and keeps loadButton as the last child. With
     * showCurrency true the list and billItems are cleared first; with true and an empty or null
     * list, the list is left with no rows and no load button.
     */
    private void addBillItems(ArrayList<BillItem> billItems2, boolean showCurrency)
    {
        if (showCurrency)
        {
            billListLayout.removeAllViews();
            billItems.clear();
        }
        if (billItems2 != null && billItems2.size() > 0)
        {
            int length = billItems2.size();
            // The button is taken out before the new rows and added back after them, so further
            // pages always appear above it.
            billListLayout.removeView(loadButton);

            for (int i = 0; i < length; i++)
            {
                // Each row is built with the screen width and the current showRmb, so the currency
                // shown is fixed when the row is made.
                BillTimeLineItem item = new BillTimeLineItem(this, billItems2.get(i), screenWidth, showRmb);
                billListLayout.addView(item, itemLayoutParams);
                billItems.add(item);
            }

            // Reached only when at least one entry was added; an empty page leaves the list and
            // button as they were.
            billListLayout.addView(loadButton);
        }
    }

    /**
     * Reloads the selected month in one currency from page 1, used when the view switches between
     * RMB and foreign amounts.
     */
    private void reloadBills(boolean isRmb)
    {
        // Nothing is reloaded before a summary has been shown.
        if (currentSummary != null)
        {
            billListLayout.removeAllViews();
            billItems.clear();
            pageIndex = 1;
            pageIndexAlt = 1;
            // Both page indices were just reset, so page 1 is always sent; "1" is RMB and "2"
            // foreign, and a null monthKeys sends "" so the cache is skipped.
            fetchBills(showRmb ? pageIndex : pageIndexAlt,
                    monthKeys == null ? "" : monthKeys[selectedIndex], false, isRmb ? "1" : "2");
        }
    }

    /**
     * Finds, sizes, colours and wires the thirteen month tabs, then highlights selectedIndex. It
     * needs tagNormalBitmap and tagSelectedBitmap loaded and the timeline row attached.
     */
    private void initMonthTabs()
    {
        monthLayoutIds = new Integer[]
        { R.id.bill_detail_timeline_item_tab_0, R.id.bill_detail_timeline_item_tab_1, R.id.bill_detail_timeline_item_tab_2, R.id.bill_detail_timeline_item_tab_3, R.id.bill_detail_timeline_item_tab_4, R.id.bill_detail_timeline_item_tab_5, R.id.bill_detail_timeline_item_tab_6, R.id.bill_detail_timeline_item_tab_7, R.id.bill_detail_timeline_item_tab_8, R.id.bill_detail_timeline_item_tab_9, R.id.bill_detail_timeline_item_tab_10, R.id.bill_detail_timeline_item_tab_11, R.id.bill_detail_timeline_item_tab_12 };
        monthTitleIds = new Integer[]
        { R.id.bill_detail_timeline_item_tab_title_0, R.id.bill_detail_timeline_item_tab_title_1, R.id.bill_detail_timeline_item_tab_title_2, R.id.bill_detail_timeline_item_tab_title_3, R.id.bill_detail_timeline_item_tab_title_4, R.id.bill_detail_timeline_item_tab_title_5, R.id.bill_detail_timeline_item_tab_title_6, R.id.bill_detail_timeline_item_tab_title_7, R.id.bill_detail_timeline_item_tab_title_8, R.id.bill_detail_timeline_item_tab_title_9, R.id.bill_detail_timeline_item_tab_title_10, R.id.bill_detail_timeline_item_tab_title_11, R.id.bill_detail_timeline_item_tab_title_12 };
        monthSubtitleIds = new Integer[]
        { R.id.bill_detail_timeline_item_tab_subtitle_0, R.id.bill_detail_timeline_item_tab_subtitle_1, R.id.bill_detail_timeline_item_tab_subtitle_2, R.id.bill_detail_timeline_item_tab_subtitle_3, R.id.bill_detail_timeline_item_tab_subtitle_4, R.id.bill_detail_timeline_item_tab_subtitle_5, R.id.bill_detail_timeline_item_tab_subtitle_6, R.id.bill_detail_timeline_item_tab_subtitle_7, R.id.bill_detail_timeline_item_tab_subtitle_8, R.id.bill_detail_timeline_item_tab_subtitle_9, R.id.bill_detail_timeline_item_tab_subtitle_10, R.id.bill_detail_timeline_item_tab_subtitle_11, R.id.bill_detail_timeline_item_tab_subtitle_12 };
        // The array literals give each array its thirteen slots; the loop below stores the views
        // found by id into every slot.
        monthLayouts = new LinearLayout[]
        { monthTab0, monthTab1, monthTab2, monthTab3, monthTab4, monthTab5, monthTab6, monthTab7, monthTab8, monthTab9, monthTab10, monthTab11, monthTab12 };
        monthTitles = new TextView[]
        { monthTitle0, monthTitle1, monthTitle2, monthTitle3, monthTitle4, monthTitle5, monthTitle6, monthTitle7, monthTitle8, monthTitle9, monthTitle10, monthTitle11, monthTitle12 };
        monthSubtitles = new TextView[]
        { monthSubtitle0, monthSubtitle1, monthSubtitle2, monthSubtitle3, monthSubtitle4, monthSubtitle5, monthSubtitle6, monthSubtitle7, monthSubtitle8, monthSubtitle9, monthSubtitle10, monthSubtitle11, monthSubtitle12 };
        // Each tab is one sixth of the screen wide, so six show at once; a 1080x1920 screen gives
        // 180 by 192px tabs.
        LinearLayout.LayoutParams monthTabLP = new LinearLayout.LayoutParams(screenWidth / 6,
                (int) (screenHeight * 0.1));

        for (int i = 0; i < monthLayouts.length; i++)
        {
            this.monthLayouts[i] = (LinearLayout) findViewById(monthLayoutIds[i]);
            monthLayouts[i].setLayoutParams(monthTabLP);
            monthLayouts[i].setPadding(0, (int) (screenWidth * 0.017), 0, 0);
            this.monthTitles[i] = (TextView) findViewById(monthTitleIds[i]);
            this.monthSubtitles[i] = (TextView) findViewById(monthSubtitleIds[i]);
            monthTitles[i].setTextColor(Color.GRAY);
            monthSubtitles[i].setTextColor(Color.GRAY);
            // Titles are 20sp plus textSizeOffset, 13sp on narrow screens; subtitles are always
            // 12sp.
            monthTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + textSizeOffset);
            monthSubtitles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            monthLayouts[i].setBackgroundDrawable(new BitmapDrawable(tagNormalBitmap));
            // The tab's index is stored as its tag, and every tab gets its own
            // BillMonthTabClickListener.
            monthLayouts[i].setTag(i);
            monthLayouts[i].setOnClickListener(new BillMonthTabClickListener(this));
        }

        // The last two tabs get fixed subtitles; initMonths sets these texts again when the month
        // keys arrive.
        monthSubtitles[monthSubtitles.length - 2].setText("本期账单");
        monthSubtitles[monthSubtitles.length - 1].setText("未出账单");
        monthTitles[monthTitles.length - 1].setTextColor(Color.LTGRAY);
        monthSubtitles[monthSubtitles.length - 1].setTextColor(Color.LTGRAY);
        // Applied directly because selectMonth(selectedIndex) below takes its same-index path and
        // changes no styling.
        monthLayouts[selectedIndex].setBackgroundDrawable(new BitmapDrawable(tagSelectedBitmap));
        monthTitles[selectedIndex].setTextColor(Color.WHITE);
        monthSubtitles[selectedIndex].setTextColor(Color.WHITE);
        selectMonth(selectedIndex);
    }

    public static void accessShowErrorDialog(BillDetailActivity activity, String message)
    {
        activity.showErrorDialog(message);
    }

    public static void accessShowLoadingDialog(BillDetailActivity activity, boolean cancelable)
    {
        activity.showLoadingDialog(cancelable);
    }

    /**
     * Checked by loadBankImage together with bankBitmap; loadBankImage itself never sets it.
     */
    public boolean bankImageLoaded = false;

    /**
     * Starts a BankLogoLoader thread for the url only while no logo bitmap is stored and the flag
     * is clear.
     */
    private void loadBankImage(String url)
    {
        if (bankBitmap == null && !bankImageLoaded)
        {
            new BankLogoLoader(this, url).start();
        }
    }

    /**
     * Replaces any current loading dialog with a new one showing "正在加载..."; cancelable is passed
     * straight through to the dialog.
     */
    private void showLoadingDialog(boolean cancelable)
    {
        Drawable badgeDrawable = this.getResources().getDrawable(R.drawable.btn_search_no_record);
        Drawable spinnerDrawable = this.getResources().getDrawable(R.drawable.loading_spinner);
        Drawable buttonDrawable = this.getResources().getDrawable(R.drawable.popup_btn_two);
        // The old dialog is cancelled first, so at most one created here is showing.
        if (loadingDialog != null)
        {
            loadingDialog.cancel();
        }

        loadingDialog = new LoadingDialog(this, spinnerDrawable, badgeDrawable, buttonDrawable,
                "正在加载...", false, cancelable);

        // A just-built dialog is not yet showing, so in practice only isFinishing decides whether
        // it appears.
        if (!isFinishing() && !loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    public static String[] getMonthKeys(BillDetailActivity activity)
    {
        return activity.monthKeys;
    }

    public static LoadingDialog getLoadingDialog(BillDetailActivity activity)
    {
        return activity.loadingDialog;
    }

    /**
     * Finds the summary card's views inside cardLayout and sizes them from screenWidth.
     * twillBitmap, gridBitmap and rmbBitmap must already be loaded.
     */
    private void initCardLayouts()
    {
        cardImageView = (ImageView) cardLayout.findViewById(R.id.bill_detail_card_iv);
        RelativeLayout.LayoutParams cardImageLP = (RelativeLayout.LayoutParams) cardImageView
                .getLayoutParams();
        cardImageLP.rightMargin = (int) (screenWidth * 0.02);
        statusImageView = (ImageView) cardLayout.findViewById(R.id.bill_detail_header_status_tag);
        statusImageView.setImageBitmap(rmbBitmap);
        // The currency badge starts hidden; showBillSummary shows it only for card type "1".
        statusImageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams statusLP = (RelativeLayout.LayoutParams) statusImageView
                .getLayoutParams();
        statusLP.width = (int) (screenWidth * 0.139);
        statusLP.height = (int) (screenWidth * 0.075);
        statusLP.rightMargin = (int) (screenWidth * 0.03);
        leftCardLayout = (RelativeLayout) cardLayout
                .findViewById(R.id.bill_detail_data_column_1_layout);
        RelativeLayout.LayoutParams leftCardLP = (RelativeLayout.LayoutParams) leftCardLayout
                .getLayoutParams();
        // The two data columns are each 35% of the screen wide; on 1080px that is (int) 378.0 =
        // 378px.
        leftCardLP.width = (int) (screenWidth * 0.35);
        leftCardLayout.setLayoutParams(leftCardLP);
        rightCardLayout = (RelativeLayout) cardLayout.findViewById(R.id.bill_detail_data_column_2_layout);
        RelativeLayout.LayoutParams rightCardLP = (RelativeLayout.LayoutParams) rightCardLayout
                .getLayoutParams();
        rightCardLP.width = (int) (screenWidth * 0.35);
        rightCardLP.rightMargin = (int) (screenWidth * 0.03);
        rightCardLayout.setLayoutParams(rightCardLP);
        summaryTitle = (TextView) cardLayout
                .findViewById(R.id.bill_detail_header_summary_title_tv);
        primaryAmount = (TextView) cardLayout
                .findViewById(R.id.bill_detail_data_column_1_primary_amount_tv);
        secondaryAmount = (TextView) cardLayout
                .findViewById(R.id.bill_detail_data_column_2_primary_amount_tv);
        primaryLabel = (TextView) cardLayout
                .findViewById(R.id.bill_detail_data_column_1_secondary_amount_tv);
        primaryValue = (TextView) cardLayout
                .findViewById(R.id.bill_detail_data_column_1_secondary_amount_value_tv);
        leftDivider = (ImageView) cardLayout.findViewById(R.id.bill_detail_left_divider);
        rightDivider = (ImageView) cardLayout.findViewById(R.id.bill_detail_right_divider);
        // One LayoutParams object is set on both dividers, so both share the same width, right
        // alignment and left margin.
        RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(
                (int) (screenWidth * 0.016), LayoutParams.MATCH_PARENT);
        dividerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dividerLP.leftMargin = (int) (screenWidth * 0.01);
        leftDivider.setLayoutParams(dividerLP);
        rightDivider.setLayoutParams(dividerLP);
        // Both dividers are backed by the same twill bitmap.
        leftDivider.setBackgroundDrawable(new BitmapDrawable(twillBitmap));
        rightDivider.setBackgroundDrawable(new BitmapDrawable(twillBitmap));
        lastPaymentText = (TextView) cardLayout
                .findViewById(R.id.bill_detail_header_last_payment_date_tv);
        RelativeLayout.LayoutParams lastPayLP = (RelativeLayout.LayoutParams) lastPaymentText
                .getLayoutParams();
        lastPayLP.rightMargin = (int) (screenWidth * 0.03);
        lastPayLP.topMargin = (int) (screenWidth * 0.04);
        bottomCardLayout = (CardBackgroundLayout) cardLayout.findViewById(R.id.bottom_card_layout);
        bottomCardLayout.setCornerRadius(25.0f);
        // The grid bitmap is tiled in both directions to fill the bottom card.
        BitmapDrawable gridDrawable = new BitmapDrawable(gridBitmap);
        gridDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        gridDrawable.setDither(true);
        bottomCardLayout.setBackgroundDrawable(gridDrawable);
        RelativeLayout.LayoutParams bottomCardLP = (RelativeLayout.LayoutParams) bottomCardLayout
                .getLayoutParams();
        // Margins come from the screen-width bucket picked in onCreate.
        bottomCardLP.leftMargin = cardLeftMargin;
        bottomCardLP.rightMargin = cardRightMargin;
        bottomCardLP.topMargin = cardTopMargin;
        bottomCardLP.bottomMargin = cardBottomMargin;
        bottomCardLayout.setLayoutParams(bottomCardLP);
    }

    /**
     * Fills monthKeys and the tab texts from a yyyyMM string, so tab 11 is that month, tabs 0 to
     * 10 the eleven months before it and tab 12 the month after. A null or empty string, or one
     * that does not parse, changes nothing.
     */
    private void initMonths(String yearMonth)
    {
        if (yearMonth != null && !"".equals(yearMonth))
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);

            try
            {
                Calendar calendar = Calendar.getInstance();
                // Date.getYear counts from 1900, hence the + 1900 when it is copied into the
                // Calendar.
                Date startDate = dateFormat.parse(yearMonth);
                calendar.set(Calendar.YEAR, startDate.getYear() + 1900);
                calendar.set(Calendar.MONTH, startDate.getMonth());
                // Stepping back 11 months makes tab 0 the oldest; "202403" starts at 2023-04.
                calendar.add(Calendar.MONTH, -11);
                int tabCount = monthLayouts.length;
                // Thirteen keys, one per tab, matching the thirteen tabs set up in initMonthTabs.
                monthKeys = new String[12 + 1];

                for (int i = 0; i < tabCount; i++)
                {
                    String yearStr = "" + calendar.get(Calendar.YEAR);
                    String monthStr = "" + (calendar.get(Calendar.MONTH) + 1);
                    // Months are zero-padded to two digits, so with "202403" tab 0 gets key
                    // "202304" and title "04", tab 11 "202403" and tab 12 "202404".
                    monthKeys[i] = yearStr + (monthStr.length() == 1 ? ("0" + monthStr) : monthStr);
                    monthTitles[i].setText((monthStr.length() == 1 ? ("0" + monthStr) : monthStr));

                    // Tabs 11 and 12 carry the current-bill and unbilled labels; every other tab
                    // shows its year, such as "2023年".
                    if (i == 11)
                    {
                        monthSubtitles[i].setText("本期账单");
                    }
                    else if (i == 12)
                    {
                        monthSubtitles[i].setText("未出账单");
                    }
                    else
                    {
                        monthSubtitles[i].setText(yearStr + "年");
                    }

                    calendar.add(Calendar.MONTH, 1);
                }

                calendar.set(Calendar.YEAR, startDate.getYear() + 1900);
                calendar.set(Calendar.MONTH, startDate.getMonth());
                // The last tab, the unbilled month, loses its click listener, so it cannot be
                // selected.
                monthLayouts[tabCount - 1].setOnClickListener(null);
            }
            catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Switches between the card plus list and the empty-state panel; the empty panel's texts name
     * the selected month.
     */
    private void setContentVisible(boolean visible)
    {
        if (visible)
        {
            cardLayout.setVisibility(View.VISIBLE);
            billListLayout.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }
        else
        {
            cardLayout.setVisibility(View.GONE);
            billListLayout.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            // "202403" becomes "2024年03月"; this needs monthKeys filled and a key at least 4
            // characters long.
            String title = monthKeys[selectedIndex].substring(0, 4) + "年"
                    + monthKeys[selectedIndex].substring(4) + "月";
            otherBankTitle.setText("他行卡" + title + "账单数据！");
            otherBankDescription.setText("请检查邮箱中是否存在该他行卡" + title
                    + "账单邮件，若存在对应账单邮件，您可以尝试重新导入。若不存在对应账单邮件，您可以尝试新增其他账单邮箱。");
        }
    }

    public static Bitmap getBankBitmap(BillDetailActivity activity)
    {
        return activity.bankBitmap;
    }

    /**
     * Must run after initViews, since every view here is created or found there.
     */
    private void bindListeners()
    {
        backImageView.setOnClickListener(new BillDetailBackClickListener(this));
        this.monthScrollView.setOnTouchListener(new MonthScrollTouchListener(this));
        statusImageView.setOnClickListener(new ViewToggleClickListener(this));
        loadButton.setLoadMoreListener(new ScrollEndCallback(this));
    }

    public static ImageView getCardImageView(BillDetailActivity activity)
    {
        return activity.cardImageView;
    }

    /**
     * Sends an empty month key, which bypasses responseCache and always starts a fetch of the
     * first RMB page.
     */
    private void loadInitialBills()
    {
        fetchBills(pageIndex, "", false, "1");
    }

    /**
     * One-button popup whose listener is a BillDetailLogoutClickListener; it is kept in
     * currentDialog like the error dialog.
     */
    private void showLoginDialog()
    {
        BillDetailLogoutClickListener component = new BillDetailLogoutClickListener(this);
        currentDialog = UiHelper.getInstance().showPopupDialog(this,
                new Object[] { "登录提示", "您的账号已经在别处登录，请重新登录！\\r\\n如非本人操作，请尽快重置电话服务密码。如有其它疑问，请咨询示例银行客服。",
                        "1", "确定" }, component, null);
    }

    public static void accessShowLoginDialog(BillDetailActivity activity)
    {
        activity.showLoginDialog();
    }

    public static CustomHorizontalScrollView getMonthScrollView(BillDetailActivity activity)
    {
        return activity.monthScrollView;
    }

    public static Handler getUiHandler(BillDetailActivity activity)
    {
        return activity.uiHandler;
    }

    public static Bitmap getRmbBitmap(BillDetailActivity activity)
    {
        return activity.rmbBitmap;
    }

    public static Bitmap getFrnBitmap(BillDetailActivity activity)
    {
        return activity.frnBitmap;
    }

    public static ImageView getStatusImageView(BillDetailActivity activity)
    {
        return activity.statusImageView;
    }

    public static ScrollView getScrollView(BillDetailActivity activity)
    {
        return activity.scrollView;
    }

    public static LinearLayout getTimelineContainer(BillDetailActivity activity)
    {
        return activity.timelineContainer;
    }

    public static ConfirmDialog getCurrentDialog(BillDetailActivity activity)
    {
        return activity.currentDialog;
    }

    public static String getBankId(BillDetailActivity activity)
    {
        return activity.bankId;
    }

    public static String getCardId(BillDetailActivity activity)
    {
        return activity.cardId;
    }

    public static String getCardType(BillDetailActivity activity)
    {
        return activity.cardType;
    }

    /**
     * Turns params into a URL-encoded form body in which every pair starts with '&', so {a=1}
     * gives "&a=1". The pair order follows HashMap iteration, and an IOException returns null.
     */
    public byte[] buildPostBody(HashMap<String, String> params)
    {
        byte[] b;

        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Keys and values are encoded as UTF-8, which yields ASCII text, so getBytes gives the
            // same bytes under any default charset.
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                bos.write(String.format("&%s=%s",
                        URLEncoder.encode(entry.getKey(), "utf-8"),
                        URLEncoder.encode(entry.getValue(), "utf-8")).getBytes());
            }

            // The bytes are taken before the stream is flushed and closed.
            b = bos.toByteArray();
            bos.flush();
            bos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            b = null;
        }

        return b;
    }

    /**
     * Card identifiers read from the Intent in onCreate, with "" for a missing extra; other
     * classes read them through the static getters.
     */
    private String bankId = "";
    private String cardId = "";
    private String cardType = "";

    @Override
    public void finish()
    {
        super.finish();
        // Every finish, including the early one in onCreate, ends with the alpha in and out
        // animations.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppLog.logError("life-info", "----- onCreate() ---");

        // Orientation value 0 sends the user to DkkjClient with CLEAR_TOP and finishes at once,
        // before any layout or screen-size setup.
        if (ScreenConfig.orientation == 0)
        {
            Intent intent = new Intent(BillDetailActivity.this, DkkjClient.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else
        {
            setContentView(R.layout.activity_bill_detail);
            // Screen sizes are stored as strings; a blank value becomes "0", and anything that is
            // not a number makes Integer.valueOf throw.
            screenWidth = Integer.valueOf((LocalStorage.getValue((Object) "screen_width")
                    .toString().trim()).equals("") ? "0" : (String) LocalStorage.getValue(
                    (Object) "screen_width"));
            screenHeight = Integer.valueOf((LocalStorage.getValue((Object) "screen_height")
                    .toString().trim()).equals("") ? "0" : (String) LocalStorage.getValue(
                    (Object) "screen_height"));
    
            // Widths of 480 or less get smaller text and a taller card, 56% of width; a 480px
            // screen gives a 268px card.
            if (screenWidth <= 480)
            {
                textSizeOffset = -7;
                cardHeight = (int) (screenWidth * 0.56);
                cardLeftMargin = (int) (screenWidth * 0.044);
                cardRightMargin = (int) (screenWidth * 0.044);
                cardTopMargin = (int) (screenWidth * 0.036);
                cardBottomMargin = (int) (screenWidth * 0.036);
            }
            else if (screenWidth >= 720 && screenWidth < 1080)
            {
                // 720 to 1079px uses 44% of width, so 720px gives (int) 316.8 = 316px.
                textSizeOffset = 0;
                cardHeight = (int) (screenWidth * 0.44);
                cardLeftMargin = (int) (screenWidth * 0.03);
                cardRightMargin = (int) (screenWidth * 0.03);
                cardTopMargin = (int) (screenWidth * 0.02);
                cardBottomMargin = (int) (screenWidth * 0.02);
            }
            else
            {
                // Widths 481 to 719 and 1080 or more fall here at 45%; 1080px gives 486px.
                textSizeOffset = 0;
                cardHeight = (int) (screenWidth * 0.45);
                cardLeftMargin = (int) (screenWidth * 0.03);
                cardRightMargin = (int) (screenWidth * 0.03);
                cardTopMargin = (int) (screenWidth * 0.02);
                cardBottomMargin = (int) (screenWidth * 0.02);
            }
    
            // The extras must be stored before loadInitialBills starts a thread that can read them
            // through the getters.
            bankId = getIntent().getStringExtra("bank_id") == null ? "" : getIntent().getStringExtra("bank_id");
            cardId = getIntent().getStringExtra("card_id") == null ? "" : getIntent().getStringExtra("card_id");
            cardType = getIntent().getStringExtra("card_type") == null ? "" : getIntent().getStringExtra("card_type");
            // Views first, then listeners on those views, then the first fetch; the listeners and
            // the fetch both need views that initViews creates.
            initViews();
            bindListeners();
            loadInitialBills();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Each bitmap is recycled after the superclass call; recycleBitmap skips any that are
        // null.
        super.onDestroy();
        this.recycleBitmap(gridBitmap);
        this.recycleBitmap(tagNormalBitmap);
        this.recycleBitmap(twillBitmap);
        this.recycleBitmap(frnBitmap);
        this.recycleBitmap(rmbBitmap);
        this.recycleBitmap(tagSelectedBitmap);
        this.recycleBitmap(bankBitmap);
        this.recycleBitmap(sickBitmap);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Ends the analytics page and pauses the analytics session; onResume starts the same page
        // name.
        UmengAnalytics.endPage("OtherBankBillDetailActivity");
        UmengAnalytics.pauseSession(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengAnalytics.startPage("OtherBankBillDetailActivity");
        UmengAnalytics.resumeSession(this);
        // Posted on every resume and run on the main thread 300ms later.
        uiHandler.postDelayed(new ScrollToEndRunnable(this), 300);
    }

    /**
     * Public counter with a reloadTask Runnable built on this activity; both are meant for the
     * helper classes.
     */
    public int retryCount = 0;
    public Runnable reloadTask = new MonthScrollStopChecker(this);
}
