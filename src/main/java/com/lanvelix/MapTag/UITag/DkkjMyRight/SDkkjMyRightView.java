/*
 * Builds a two-tab rights panel (活动权益 and 卡片权益) and keeps it up to date: it inflates one layout
 * whose sizes all derive from the screen width, fills a scrollable list of right items and a
 * gallery, and switches between that list, an empty message and an empty panel. loadResources must
 * run before the layout code in applyAttributes, because it sets heightRatio, the text sizes and
 * the drawables that the layout then reads. loadData skips the request when the current user id
 * equals the last account loaded for the selected tab; otherwise it posts a loading runnable to
 * the UI thread and starts a request thread. The view registers itself as the shared client's
 * resourceState view, which getPageState restores and release clears. Bitmaps are shared through
 * the ImageCache singleton, and any that are missing are fetched off the UI thread by one
 * ImageLoadTask per path.
 */
package com.lanvelix.MapTag.UITag.DkkjMyRight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.MapTag.SysTag.Iframe.SMapLinearLayout;
import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LocalStorage;
import unnamed.PageNavigator;
import unnamed.StringUtils;
import unnamed.NetworkSession;
import unnamed.ScreenConfig;
import unnamed.ImageCache;
import unnamed.ClientHolder;
import unnamed.RightsItem;
import unnamed.PageMap;
import unnamed.Component;
import unnamed.RequestData;
import unnamed.WebPage;
import unnamed.ImageLoadTask;
import unnamed.ImageInfo;
import unnamed.MyRightPanel;
import unnamed.MyRightHandler;
import unnamed.MyRightActionClickListener;
import unnamed.ShowRightsLoadingAction;
import unnamed.DismissRightsLoadingAction;
import unnamed.RightsCloseListener;
import unnamed.MyRightTouchListener;
import unnamed.ChangeAccountClickListener;
import unnamed.TitleTouchListener;
import unnamed.ItemSelectedListener;
import unnamed.MyRightGalleryItemClickListener;
import unnamed.NoOpTouchListener;
import unnamed.LoadingRunnable;
import unnamed.MyRightsRequestThread;
import unnamed.TagClickListener;
import unnamed.MyRightTabClickListener;
import unnamed.UiHelper;
import unnamed.DropdownListWidget;
import unnamed.PathResolver;
import unnamed.AppLog;
import unnamed.ComponentUpdater;

/**
 * A full-width layout that owns every child view of the panel, plus the state that the request,
 * tab and image code in this class share.
 */
public class SDkkjMyRightView extends SMapLinearLayout {

    /**
     * Decoded in loadResources from cached or packaged images; each stays null when its bitmap
     * cannot be loaded or the cached copy is recycled.
     */
    BitmapDrawable tipsDrawable;
    BitmapDrawable pressDrawable;
    BitmapDrawable picDrawable;
    BitmapDrawable shadowDrawable;

    BitmapDrawable failDrawable;
    BitmapDrawable alertTopDrawable;
    BitmapDrawable alertBottomDrawable;
    BitmapDrawable alertBgDrawable;

    /**
     * Vertically tiled background for the second block of each item, scaled in loadResources to a
     * fraction of the screen width.
     */
    BitmapDrawable jagDrawable;

    BitmapDrawable tableShadowDrawable;

    RelativeLayout rootLayout;
    LinearLayout contentContainer;
    /**
     * Holds one inflated item layout per RightsItem; setRightItems empties it before adding the
     * new list.
     */
    public LinearLayout itemContainer;
    LinearLayout tabLayout;
    RelativeLayout galleryContainer;
    RelativeLayout actionBar;
    RelativeLayout emptyPanel;
    LinearLayout alertPanel;
    ScrollView scrollView;
    Button activityTab;
    Button cardTab;
    public Button actionButton;
    public TextView cardInfoText;
    public SDkkjGallery gallery;
    RelativeLayout bottomBar;
    TextView changeTextView, titleText, emptyText;

    ImageView tipsImage;
    ImageView shadowImage;
    ImageView failImage;
    ImageView alertTopImage;
    ImageView alertBottomImage;

    TextView idText;
    TextView labelText;

    /**
     * Multiplied by the screen width to give the root layout height; loadResources replaces this
     * default with a value chosen by screen size before applyAttributes reads it.
     */
    float heightRatio = 1.24f;

    RelativeLayout itemLayout;

    /**
     * Set to null by setHeaderTexts after it is cleared, so a later reader must check for null.
     */
    public ArrayList<ImageInfo> galleryItems;

    /**
     * Endpoints read from the panel attributes in loadResources; loadData copies one of them into
     * currentUrl depending on the selected tab.
     */
    private String myRightsUrl = "";
    private String cardRightsUrl = "";
    private String changeAccountKey = "";
    public String bindCardClickAltKey;
    public String bindCardClickKey;

    /**
     * Tab identifiers. They are compared against currentTab and also passed to updateTabState,
     * where 1 and 2 mean "enable only this tab".
     */
    public final int tabActivity = 1;
    public final int tabCard = 2;

    /**
     * Starts on the activity tab, which matches the onTabSelected(R.id.activity_tab) call made
     * during applyAttributes.
     */
    public int currentTab = tabActivity;
    /**
     * Base text sizes. loadResources subtracts from them on narrow screens, so they are final only
     * after that call.
     */
    private float titleTextSize = 18.0f;
    private float bodyTextSize = 14f;

    /**
     * Ids for which each tab's data was last loaded; loadData compares getCurrentUserId against
     * them to skip repeated requests.
     */
    public String lastActivityAccount;
    public String lastCardAccount;
    public String pendingAccount;
    public String fallbackAccount;


    /**
     * Changed only by setHeaderTexts, and then only when it is given a non-null account; read from
     * outside through getLoginAccount.
     */
    private String loginAccount;


    /**
     * Records each cache key that this view inserted into ImageCache, so the bitmaps it added can
     * be told apart from ones that were already cached.
     */
    private ArrayList<String> loadedImageKeys = new ArrayList<String>();
    public ComponentUpdater dataHolder = new ComponentUpdater();


    @SuppressLint("NewApi")
    public SDkkjMyRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SDkkjMyRightView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The only constructor that sets context, dataManager and inflater. applyAttributes needs all
     * three, so a view built with either of the other constructors must have them assigned before
     * that call.
     */
    public SDkkjMyRightView(Context context,
                            MyRightPanel page) {
        super(context);
        this.context = context;
        this.dataManager = page;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Order matters here. loadResources comes first because the root height, tab text sizes and
     * alert images below depend on what it computes. Worked example on a 720-pixel-wide screen:
     * heightRatio becomes 1.367, so the root height is (int)(720*1.367)=984, the tab bar is
     * (int)(86.4)=86 high, and the side margins are (int)(10.8)=10.
     */
    @Override
    public void applyAttributes() {


        loadResources();

        // Makes this instance the view held by the client's shared handler, which getPageState
        // hands to image loaders; release sets it back to null.
        ClientHolder.getInstance().getClient().resourceState.view = this;

        rootLayout = (RelativeLayout) inflater.inflate(R.layout.view_my_right,
                null);
        // The root height is a fixed multiple of the screen width rather than wrap_content, so the
        // panel keeps the same proportions on every device.
        ViewGroup.LayoutParams rootParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ScreenConfig.screenWidth * heightRatio));
        rootLayout.setLayoutParams(rootParam);

        tabLayout = (LinearLayout) rootLayout.findViewById(R.id.tab_layout);
        RelativeLayout.LayoutParams param0 = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        param0.height = (int) (ScreenConfig.screenWidth * 0.12);
        param0.setMargins((int) (0.015 * ScreenConfig.screenWidth), 0, (int) (0.015 * ScreenConfig.screenWidth), 0);

        activityTab = (Button) rootLayout.findViewById(R.id.activity_tab);
        cardTab = (Button) rootLayout.findViewById(R.id.card_tab);

        activityTab.setTextSize(titleTextSize);
        cardTab.setTextSize(titleTextSize);

        activityTab.setText("活动权益");
        cardTab.setText("卡片权益");
        activityTab.setOnClickListener(new MyRightTabClickListener(this));
        cardTab.setOnClickListener(new MyRightTabClickListener(this));

        emptyText = (TextView) rootLayout.findViewById(R.id.empty_text);

        RelativeLayout.LayoutParams param00 = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();

        param00.setMargins((int) (0.015 * ScreenConfig.screenWidth), (int) (0.024 * ScreenConfig.screenWidth), (int) (0.015 * ScreenConfig.screenWidth), 0);
        emptyText.setPadding(0, (int) (0.024 * ScreenConfig.screenWidth), 0, (int) (0.024 * ScreenConfig.screenWidth));

        scrollView = (ScrollView) rootLayout.findViewById(R.id.scroll_view);
        emptyPanel = (RelativeLayout) rootLayout.findViewById(R.id.rights_empty);
        actionBar = (RelativeLayout) rootLayout.findViewById(R.id.action_bar);
        actionBar.setPadding((int) (0.015 * ScreenConfig.screenWidth), 0, (int) (0.015 * ScreenConfig.screenWidth), 0);


        RelativeLayout.LayoutParams param_action = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
        param_action.setMargins((int) (0.015 * ScreenConfig.screenWidth), (int) (0.024 * ScreenConfig.screenWidth), (int) (0.015 * ScreenConfig.screenWidth), 0);


        alertPanel = (LinearLayout) rootLayout.findViewById(R.id.alert_bg);
        failImage = (ImageView) rootLayout.findViewById(R.id.tips_img);
        alertTopImage = (ImageView) rootLayout.findViewById(R.id.left_img);
        alertBottomImage = (ImageView) rootLayout.findViewById(R.id.right_img);
        actionButton = (Button) rootLayout.findViewById(R.id.action_button);


        alertPanel.setBackgroundDrawable(alertBgDrawable);
        failImage.setImageDrawable(failDrawable);
        alertTopImage.setImageDrawable(alertTopDrawable);
        alertBottomImage.setImageDrawable(alertBottomDrawable);

        titleText = (TextView) rootLayout.findViewById(R.id.title_text);
        actionButton.setBackgroundResource(R.drawable.button_selector);
        actionButton.setOnClickListener(new MyRightActionClickListener(this));
        actionButton.setOnTouchListener(new MyRightTouchListener(this));
        // Applies the activity-tab styling at once, so the tab buttons and the visibility of
        // scroll view and empty panel agree with the initial currentTab.
        onTabSelected(R.id.activity_tab);

        bottomBar = (RelativeLayout) rootLayout.findViewById(R.id.bottom_bar);
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        param1.height = (int) (ScreenConfig.screenWidth * 0.12);
        param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(param1);

        tipsImage = (ImageView) rootLayout.findViewById(R.id.bottom_tips_image);
        tipsImage.setImageDrawable(tipsDrawable);

        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) tipsImage.getLayoutParams();
        param2.height = (int) (0.06 * ScreenConfig.screenWidth);
        param2.setMargins(0, 0, (int) (ScreenConfig.screenWidth * 0.015), 0);


        labelText = (TextView) rootLayout.findViewById(R.id.bottom_label_text);

        RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) labelText.getLayoutParams();
        param5.setMargins((int) (0.03 * ScreenConfig.screenWidth), 0, 0, 0);

        idText = (TextView) rootLayout.findViewById(R.id.bottom_id_text);
        changeTextView = (TextView) rootLayout.findViewById(R.id.bottom_change_text);
        // Uses the panel's change-text attribute and falls back to the built-in label when the
        // attribute is missing.
        changeTextView.setText(dataManager.getAttribute("change-text", "更换"));


        // Tapping anywhere on the bottom bar, not only the change text, reaches
        // ChangeAccountClickListener.
        bottomBar.setOnClickListener(new ChangeAccountClickListener(this));
        bottomBar.setOnTouchListener(new TitleTouchListener(this));

        itemContainer = (LinearLayout) rootLayout.findViewById(R.id.item_container);
        itemContainer.setPadding((int) (0.014 * ScreenConfig.screenWidth), (int) (0.02 * ScreenConfig.screenWidth), (int) (0.014 * ScreenConfig.screenWidth), 0);

        // The root is attached here; the gallery and shadow views below are looked up afterwards
        // from the same inflated tree.
        addView(rootLayout);

        galleryContainer = (RelativeLayout) rootLayout.findViewById(R.id.gallery_container);
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) galleryContainer.getLayoutParams();

        param3.setMargins((int) (ScreenConfig.screenWidth * 0.024), 0, (int) (ScreenConfig.screenWidth * 0.024), 0);

        gallery = (SDkkjGallery) rootLayout.findViewById(R.id.myright_gallery);

        gallery.setOnItemSelectedListener(new ItemSelectedListener(this));
        gallery.setOnItemClickListener(new MyRightGalleryItemClickListener(this));
        gallery.setBackgroundColor(Color.TRANSPARENT);
        gallery.setClickable(true);


        cardInfoText = (TextView) rootLayout.findViewById(R.id.card_info_text);

        // The shadow image is set only when the drawable loaded, so a missing asset leaves the
        // ImageView as the layout defines it.
        tableShadowDrawable = loadDrawable(getContext(), "res://dkkj3.0/resolution/cardtableshadow.png");
        shadowImage = (ImageView) rootLayout.findViewById(R.id.shadow_img);

        RelativeLayout.LayoutParams param55 = (RelativeLayout.LayoutParams) shadowImage.getLayoutParams();
        param55.height = (int) (ScreenConfig.screenWidth * 0.049);
        param55.width = (int) (ScreenConfig.screenWidth * 0.952);
        param55.setMargins(1, 0, 0, 0);
        if (tableShadowDrawable != null) {
            shadowImage.setImageDrawable(tableShadowDrawable);
        }

        contentContainer = (LinearLayout) rootLayout.findViewById(R.id.my_right_layout_content);
        // The content container is made non-interactive and given a touch listener, so component
        // views added into it are laid out here while touches on the container go to
        // NoOpTouchListener.
        contentContainer.setEnabled(false);
        contentContainer.setClickable(false);
        contentContainer.setFocusable(false);
        contentContainer.setSelected(false);
        contentContainer.setFocusableInTouchMode(false);
        contentContainer.setOnTouchListener(new NoOpTouchListener(this));


    }


    /**
     * Builds the id that loadData compares with the last loaded accounts. The user type comes from
     * the page item userType when present, otherwise from LocalStorage. Type "01" yields idenNum
     * joined by "_" to the ID-type popup's default text, and any other type yields the username
     * item. With no current page, or no username item, the result is the empty string.
     */
    private String getCurrentUserId() {
        String t = "";
        WebPage currentPage = PageNavigator.getInstance().getCurrentPage();
        if (currentPage != null) {
            String type = null;
            if (currentPage.findItem("userType") == null) {
                type = (String) LocalStorage.getValue("userType");
                AppLog.logError("getRequestId()-info", "---LocalStorage---");
            } else {
                type = currentPage.findItem("userType").getValue();
                AppLog.logError("getRequestId()-info", "---Hidden---");
            }
            AppLog.logError("getRequestId()-info", "type = " + type);
            if ("01".equals(type)) {
                t = currentPage.findItem("idenNum").getValue() + "_" + currentPage.getControl(
                        "uiIdTypePopupWindow")
                        .getDefaultText();
            } else {
                if (currentPage.findItem("username") != null) {
                    t = currentPage.findItem("username").getValue();
                }
            }
        }
        return t;
    }

    /**
     * -1 disables both tab buttons, 1 enables only the activity tab, 2 enables only the card tab,
     * and any other value leaves both as they are.
     */
    public void updateTabState(int tab) {
        if (tab == -1) {  // 无当前主体
            activityTab.setEnabled(false);
            cardTab.setEnabled(false);
        } else if (tab == 1) {
            activityTab.setEnabled(true);
            cardTab.setEnabled(false);
        } else if (tab == 2) {
            activityTab.setEnabled(false);
            cardTab.setEnabled(true);
        }
    }

    /**
     * Static accessors that let code outside this class read the private fields and call
     * flattenInfoMap.
     */
    public static String getChangeAccount(SDkkjMyRightView view) {
        return view.changeAccountKey;
    }

    public static String getLoginAccount(SDkkjMyRightView view) {
        return view.loginAccount;
    }

    public static HashMap convertInfoMap(SDkkjMyRightView with, HashMap infoMap) {
        return with.flattenInfoMap(infoMap);
    }

    /**
     * Lays out a component inside the content container. A component without a view first gets one
     * from applyFullWidth. Its default margin and padding arrays are read in the order left, top,
     * right, bottom, index 0 to 3.
     */
    @Override
    public void addChildView(Component c) {
        if (c.getView() == null) {
            c.applyFullWidth();
        }
        View view = c.getView();

        LinearLayout.LayoutParams param;

        param = new LinearLayout.LayoutParams(c.getLayoutWidth(), c.getLayoutHeight());
        Integer[] margin = c.getStyleAttributes().getMarginsDefault();
        param.leftMargin = margin[0];
        param.topMargin = margin[1];
        param.rightMargin = margin[2];
        param.bottomMargin = margin[3];
        view.setLayoutParams(param);

        //set the  padding
        Integer[] padding = c.getStyleAttributes().getPaddingDefault();
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        contentContainer.addView(view);


    }


    /**
     * The bottom id bar is hidden after a login, or when no user type was ever stored under
     * lastCheckUserType; otherwise it is shown and its text refreshed from storage.
     */
    public void updateIdLayout(String from) {
        AppLog.logError("setIdLayout-info", "loginType = " + from);
        if ("login".equals(from) || StringUtils.isEmpty((String) LocalStorage.getValue("lastCheckUserType"))) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            updateIdText();
        }
    }

    /**
     * Switches the header into its action state: the empty panel is hidden and the title bar and
     * button are shown. A null title keeps the previous text, and a null account keeps the
     * previous loginAccount. The method also drops the gallery item list, removes all content
     * views and recycles the gallery bitmaps, so callers must supply fresh content afterwards.
     */
    public void setHeaderTexts(String defaultTitle, String btnText, String account) {
        emptyPanel.setVisibility(View.GONE);
        actionBar.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        if (defaultTitle != null) {
            titleText.setText(defaultTitle);
        }

        if (actionButton != null) {
            actionButton.setText(btnText);
        }
        if (account != null) {
            loginAccount = account;
        }

        if (galleryItems != null) {
            galleryItems.clear();
            galleryItems = null;
        }
        contentContainer.removeAllViews();
        gallery.recycleBitmaps();
    }

    /**
     * Hands the loading work to the client's execute queue as a ShowRightsLoadingAction carrying
     * this view and both arguments; cancelRequest queues the matching dismiss action.
     */
    public void fetchRights(String logFlag, boolean flag) {

        Client client = ClientHolder.getInstance().getClient();
        client.execute(new ShowRightsLoadingAction(this, client, logFlag, flag));

    }

    /**
     * Each component is registered with dataManager before its view is added, so the panel's child
     * list and the container stay in the same order.
     */
    @Override
    public void addChildren(ArrayList<Component> c) {
        for (Component comp : c) {
            dataManager.addChild(comp);
            addChildView(comp);
        }
    }


    /**
     * Acts only when the map's rightButton value is exactly "true". It then passes that string to
     * the rightButton control of the navigator's current page, which may be a different page from
     * the one dataManager holds.
     */
    public void applyButtonFlag(HashMap<String, String> rightMap) {
        if (rightMap != null) {
            if ("true".equals(rightMap.get("rightButton"))) {
                WebPage currentPage = PageNavigator.getInstance().getCurrentPage();
                Component component = currentPage.getControl("rightButton");
                if (component != null) {
                    component.setVisibilityFlag(rightMap.get("rightButton").toString());
                }
            }
        }
    }


    /**
     * Writes response values into dataManager's page, visible values first and hidden values
     * second. When a key appears in both maps, the hidden value is written last and so is the one
     * that remains.
     */
    public void applyInfoMaps(HashMap<String, String> valueMap, HashMap<String, String> hiddenMap) {
        WebPage currentPage;
        currentPage = dataManager.getPage();
        if (currentPage != null) {
            if (valueMap != null && valueMap.size() > 0) {
                Iterator<Map.Entry<String, String>> vit = valueMap.entrySet().iterator();
                while (vit.hasNext()) {
                    Map.Entry<String, String> entry = vit.next();
                    saveField(currentPage, entry.getKey(), entry.getValue());
                }
            }
            if (currentPage != null) {
                if (hiddenMap != null && hiddenMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> hit = hiddenMap.entrySet().iterator();
                    while (hit.hasNext()) {
                        Map.Entry<String, String> entry = hit.next();
                        saveField(currentPage, entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * A key that names a control updates that control's label; any other key is stored as a page
     * item value, so no key is dropped.
     */
    private void saveField(WebPage page, String key, String value) {
        Component cm = page.getControl(key);
        if (cm != null) {
            cm.setLabel(value);
            AppLog.logVerbose("set-nameId--info++", key + " , " + value);
        } else {
            page.setItemValue(key, value);
            AppLog.logVerbose("set-hidden--info--", key + " , " + value);
        }
    }

    /**
     * Flattens a response into a nameid-to-value map: each PageMap's child RequestData gives one
     * entry. The page's own controls are then added by element id, using default text for
     * dropdowns and the script label for other controls. Because controls are added second, a
     * control whose id matches a response nameid overwrites the response value. A null response
     * map still yields the control values.
     */
    private HashMap<String, String> flattenInfoMap(HashMap<String, PageMap> responseMap) {
        HashMap<String, String> fieldMap = new HashMap<String, String>();
        if (responseMap != null) {
            Iterator<Map.Entry<String, PageMap>> mit = responseMap.entrySet().iterator();
            while (mit.hasNext()) {
                Map.Entry<String, PageMap> entry = mit.next();
                PageMap pm = entry.getValue();
                HashMap<String, RequestData> children = pm.children;
                if (children != null) {
                    Iterator<Map.Entry<String, RequestData>> cit = children.entrySet().iterator();
                    while (cit.hasNext()) {
                        Map.Entry<String, RequestData> cEntry = cit.next();
                        RequestData rd = cEntry.getValue();
                        String nameid = rd.getParam("nameid");
                        String value = rd.getParam("value");
                        fieldMap.put(nameid, value);
                    }
                }
            }
        }
        if (dataManager.getPage().controlsById != null) {
            // add other values
            Iterator<Map.Entry<String, Component>> it = dataManager.getPage().controlsById.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, Component> entry = it.next();
                if (entry.getValue() instanceof DropdownListWidget) {
                    fieldMap.put(entry.getValue().getElementId(), entry.getValue().getDefaultText());
                } else {
                    fieldMap.put(entry.getValue().getElementId(), entry.getValue().getScriptLabel());
                }
            }
        }
        return fieldMap;
    }

    /**
     * Any pending loading indicator is dismissed and the action bar hidden first. For empty data
     * both tabs are disabled and only the empty text shows. Otherwise the tab button for the tab
     * on screen is disabled and the other enabled: the activity tab shows the scroll view, and the
     * card tab shows the empty panel.
     */
    public void showEmptyOrTab(boolean isEmpty) {
        cancelRequest();
        hideActionBar();
        if (isEmpty) {  // 显示为空
            updateTabState(-1);
            emptyText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            switch (currentTab) {  // 显示当前选择
                case tabActivity:
                    updateTabState(2);
                    scrollView.setVisibility(View.VISIBLE);
                    emptyPanel.setVisibility(View.GONE);
                    break;
                case tabCard:
                    updateTabState(1);
                    scrollView.setVisibility(View.GONE);
                    emptyPanel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Only changes styling and visibility for the two known button ids; currentTab is not updated
     * here, and any other id does nothing.
     */
    public void onTabSelected(int viewId) {
        switch (viewId) {
            case R.id.activity_tab:
                activityTab.setBackgroundResource(R.drawable.button_a_active);
                activityTab.setTextColor(Color.WHITE);
                cardTab.setBackgroundResource(R.drawable.button_b_normal);
                cardTab.setTextColor(Color.BLACK);
                // The activity tab shows the item list and hides the action bar. The card tab
                // shows the empty panel and leaves the action bar as it was.
                scrollView.setVisibility(View.VISIBLE);
                emptyPanel.setVisibility(View.GONE);
                hideActionBar();
                break;
            case R.id.card_tab:
                activityTab.setBackgroundResource(R.drawable.button_a_normal);
                activityTab.setTextColor(Color.BLACK);
                cardTab.setBackgroundResource(R.drawable.button_b_active);
                cardTab.setTextColor(Color.WHITE);
                scrollView.setVisibility(View.GONE);
                emptyPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Replaces all children: old views are removed, each old component is released and the list
     * cleared before addChildren registers and adds the new ones, so released components are never
     * left in the container.
     */
    @Override
    public void resetChildren(ArrayList<Component> comps) {
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        if (dataManager.getChildren().size() > 0) {
            for (int j = 0; j < dataManager.getChildren().size(); j++) {
                Component c = dataManager.getChildren().get(j);
                c.release();
            }
            dataManager.getChildren().clear();
        }
        addChildren(comps);
    }

    public void setGalleryItems(ArrayList<ImageInfo> infoList) {
        gallery.setItems(infoList);
    }

    /**
     * Reads the endpoint and click attributes, decodes the shared drawables, then picks
     * heightRatio, the jag width ratio and the text sizes from the screen size. Worked example for
     * a 1080x1920 screen: heightRatio 1.365 and jag width (int)(1080*0.972)=1049. For 480x854:
     * heightRatio 1.36, jag width (int)(468.0)=468, title size 15 and body size 10.
     */
    private void loadResources() {

        myRightsUrl = dataManager.getAttributeOrEmpty("my-rights-url");
        cardRightsUrl = dataManager.getAttributeOrEmpty("card-rights-url");
        changeAccountKey = dataManager.getAttributeOrEmpty("change-account");
        bindCardClickAltKey = dataManager.getAttributeOrEmpty("bindcard-button1-click");
        bindCardClickKey = dataManager.getAttributeOrEmpty("bindcard-button1-click");
        AppLog.logInfo("my-right-info", "url :  " + myRightsUrl + " , " + cardRightsUrl + ", changeId : " + changeAccountKey + ", " + bindCardClickAltKey + ", " + bindCardClickKey);
        tipsDrawable = loadDrawable(getContext(), "res://dkkj3.0/resolution/pressabletips.png");
        pressDrawable = loadDrawable(getContext(), "res://dkkj3.0/resolution/list4-press.png");
        picDrawable = loadDrawable(getContext(), "res://dkkj3.0/rights/myrights-pic.png");
        shadowDrawable = loadDrawable(getContext(), "res://dkkj3.0/rights/myrights-shadow.png");
        failDrawable = loadDrawable(getContext(), "dkkj3.0/resolution/setfail.png");
        alertBottomDrawable = loadDrawable(getContext(), "dkkj3.0/resolution/bg-alertbottom.png");
        alertTopDrawable = loadDrawable(getContext(), "dkkj3.0/resolution/bg-alerttop.png");
        alertBgDrawable = loadDrawable(getContext(), "dkkj3.0/resolution/bg-alertbg.png");

        float jagRatio = 0.975f;
        // The jag bitmap is reloaded and put back into the cache when it is absent or recycled, so
        // a recycled copy is never scaled.
        Bitmap bm = ImageCache.getInstance().bitmaps.get("res://dkkj3.0/rights/rights-jag.png");
        if (bm == null || bm.isRecycled()) {
            bm = UiHelper.getInstance().loadBitmap(context, PathResolver.getInstance().stripScheme("res://dkkj3.0/rights/rights-jag.png"));
            ImageCache.getInstance().bitmaps.put("res://dkkj3.0/rights/rights-jag.png", bm);
            loadedImageKeys.add("res://dkkj3.0/rights/rights-jag.png");
        }


        // Width breakpoints: 480 or less, 481 to 540, 1080 or more, and everything between. Only
        // the widest band also looks at the screen height.
        if (ScreenConfig.screenWidth <= 480) {
            heightRatio = 1.25f;
            if (ScreenConfig.screenHeight == 854) {
                heightRatio = 1.36f;
            }
        } else if (ScreenConfig.screenWidth <= 540) {
            heightRatio = 1.365f;
        } else if (ScreenConfig.screenWidth >= 1080) {
            if (ScreenConfig.screenHeight == 1920) {
                heightRatio = 1.365f;
                jagRatio = 0.972f;
            } else {
                heightRatio = 1.2384f;
                jagRatio = 0.972f;
            }
        } else {
            heightRatio = 1.367f;
            jagRatio = 0.972f;
        }

        Bitmap scaledJag = scaleToWidth(bm, (int) (ScreenConfig.screenWidth * jagRatio));

        jagDrawable = new BitmapDrawable(getResources(), scaledJag);
        jagDrawable.setTileModeY(Shader.TileMode.REPEAT);
        jagDrawable.setDither(true);


        // Narrow screens shrink the text: at 480 or less, 3 from the title and 4 from the body;
        // from 481 to 540, 2 and 4. Wider screens keep 18 and 14.
        if (ScreenConfig.screenWidth <= 480) {
            titleTextSize -= 3;
            bodyTextSize -= 4;
        } else if (ScreenConfig.screenWidth <= 540) {
            titleTextSize -= 2;
            bodyTextSize -= 4;
        }
    }

    /**
     * The scale is the target width divided by the source width and is applied to both axes, so
     * the aspect ratio is kept. For example, a 600-pixel source and a 699 target give 1.165. A
     * null source returns null.
     */
    private Bitmap scaleToWidth(Bitmap src, int newWidth) {
        Bitmap newBM = null;
        float scaleWidth = 0;
        if (src != null) {
            scaleWidth = ((float) newWidth) / src.getWidth();
            try {
                newBM = scaleBitmap(src, scaleWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newBM;
    }

    /**
     * Returns a drawable for the key from the shared cache, decoding and caching the bitmap only
     * when no entry exists. A cached bitmap that has been recycled is not reloaded, so the result
     * is then null, as it is when decoding fails.
     */
    private BitmapDrawable loadDrawable(Context context, String key) {
        Bitmap bm = ImageCache.getInstance().bitmaps.get(key);
        if (bm == null) {
            bm = UiHelper.getInstance().loadBitmap(context, PathResolver.getInstance().stripScheme(key));
            if (bm != null && !bm.isRecycled()) {
                ImageCache.getInstance().bitmaps.put(key, bm);
                loadedImageKeys.add(key);
            }
        }
        BitmapDrawable bd = null;
        if (bm != null && !bm.isRecycled()) {
            bd = new BitmapDrawable(getResources(), bm);
        }
        return bd;
    }

    /**
     * isFirstItem is reset here so that only the first item of each new list gets the extra top
     * margin.
     */
    public void setRightItems(ArrayList<RightsItem> list) {
        //移除原有控件
        itemContainer.removeAllViews();
        isFirstItem = true;
        for (int i = 0, l = list.size(); i < l; i++) {

            addRightItem(list.get(i));
        }
    }

    boolean isFirstItem = true;

    /**
     * Inflates one item and sizes every part from the screen width. On a 720-pixel screen the item
     * is (int)(352.08)=352 high with a 36-pixel bottom margin, and its first block is 352-10=342.
     * Each flag button is 86 high, and the two side buttons are 230 wide. A null item adds
     * nothing.
     */
    private void addRightItem(RightsItem item) {
        if (item != null) {
            int itemWidth = ScreenConfig.screenWidth;
            //生成itemLayout
            itemLayout = (RelativeLayout) inflater.inflate(R.layout.view_my_right_item, null);
            itemLayout.setBackgroundColor(0xFFFBF7EB);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (itemWidth * 0.489));
            if (isFirstItem) {
                params.topMargin = (int) (itemWidth * 0.01);
            }
            params.bottomMargin = (int) (itemWidth * 0.05);
            // Cleared after the first item so that later items get only the bottom margin.
            isFirstItem = false;
            itemLayout.setLayoutParams(params);

            /**
             * layout no.1
             */
            //调整边距
            RelativeLayout li_1 = (RelativeLayout) itemLayout.findViewById(R.id.simple_item_layout1);
            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) li_1.getLayoutParams();
            param1.height = params.height - (int) (itemWidth * 0.015);

            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.image);
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            param2.height = (int) (itemWidth * 0.27);
            param2.width = (int) (itemWidth * 0.27);
            param2.setMargins((int) (itemWidth * 0.04), (int) (itemWidth * 0.04), 0, 0);

            TextView nameText = (TextView) itemLayout.findViewById(R.id.name_text);
            RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
            param3.setMargins((int) (itemWidth * 0.02), 0, 0, 0);


            LinearLayout flagButtonLeft = (LinearLayout) itemLayout.findViewById(R.id.right_but_left);
            LinearLayout flagButtonMiddle = (LinearLayout) itemLayout.findViewById(R.id.right_but_middle);
            LinearLayout flagButtonRight = (LinearLayout) itemLayout.findViewById(R.id.right_but_right);
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) flagButtonLeft.getLayoutParams();
            leftParams.height = (int) (itemWidth * 0.12);
            leftParams.width = (int) (itemWidth * 0.32);
            RelativeLayout.LayoutParams middleParams = (RelativeLayout.LayoutParams) flagButtonMiddle.getLayoutParams();
            middleParams.height = (int) (itemWidth * 0.12);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) flagButtonRight.getLayoutParams();
            rightParams.height = (int) (itemWidth * 0.12);
            rightParams.width = (int) (itemWidth * 0.32);

            flagButtonLeft.setBackgroundResource(R.drawable.button_g_selector);
            flagButtonMiddle.setBackgroundResource(R.drawable.button_g_selector);
            flagButtonRight.setBackgroundResource(R.drawable.button_g_selector);
            flagButtonLeft.setOnClickListener(new TagClickListener(this));
            flagButtonMiddle.setOnClickListener(new TagClickListener(this));
            flagButtonRight.setOnClickListener(new TagClickListener(this));


            ImageView cardLevelImg = (ImageView) itemLayout.findViewById(R.id.card_level_img);
            TextView cardLevelText = (TextView) itemLayout.findViewById(R.id.card_level_text);
            TextView lowestLevelText = (TextView) itemLayout.findViewById(R.id.lowest_level_text);
            TextView cardTypeText = (TextView) itemLayout.findViewById(R.id.card_type_text);
            LinearLayout.LayoutParams levelImgParams = (LinearLayout.LayoutParams) cardLevelImg.getLayoutParams();
            levelImgParams.height = (int) (itemWidth * 0.05);

            DushLine cardLevelLine = (DushLine) itemLayout.findViewById(R.id.card_level_line);
            cardLevelLine.color = 0xFFC37F4C;
            cardLevelLine.orientation = "|";
            cardLevelLine.setBackgroundColor(0xFFF79D45);

            DushLine lowestLevelLine = (DushLine) itemLayout.findViewById(R.id.lowest_level_line);
            lowestLevelLine.color = 0xFFC37F4C;
            lowestLevelLine.orientation = "|";
            lowestLevelLine.invalidate();
            lowestLevelLine.setBackgroundColor(0xFFF79D45);

            DushLine cardTypeLine = (DushLine) itemLayout.findViewById(R.id.card_type_line);
            cardTypeLine.color = 0xFFC37F4C;
            cardTypeLine.setBackgroundColor(0xFFF79D45);


            RelativeLayout.LayoutParams levelLineParams = (RelativeLayout.LayoutParams) cardLevelLine.getLayoutParams();
            levelLineParams.height = (int) (itemWidth * 0.118);
            RelativeLayout.LayoutParams lowestLineParams = (RelativeLayout.LayoutParams) lowestLevelLine.getLayoutParams();
            lowestLineParams.height = (int) (itemWidth * 0.118);

            RelativeLayout.LayoutParams typeLineParams = (RelativeLayout.LayoutParams) cardTypeLine.getLayoutParams();
            typeLineParams.topMargin = (int) (itemWidth * 0.356);


            /**
             * layout no.2
             */

            LinearLayout ll2 = (LinearLayout) itemLayout.findViewById(R.id.simple_item_ll2);
            RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) ll2.getLayoutParams();
            param4.height = (int) (itemWidth * 0.475);


            ll2.setBackgroundDrawable(jagDrawable);

            ImageView shadowImg = (ImageView) itemLayout.findViewById(R.id.item_shadow_img);
            shadowImg.setBackgroundDrawable(shadowDrawable);
            RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) shadowImg.getLayoutParams();
            param5.height = (int) (itemWidth * 0.015);
            param5.setMargins((int) (itemWidth * 0.005), 0, (int) (itemWidth * 0.005), 0);


            RelativeLayout.LayoutParams param6 = (RelativeLayout.LayoutParams) ((LinearLayout) itemLayout
                    .findViewById(R.id.simple_item_ll)).getLayoutParams();
            param6.setMargins(0, (int) (itemWidth * 0.1), (int) (itemWidth * 0.1), 0);

            TextView valueText = (TextView) itemLayout.findViewById(R.id.bottom_text_1);
            TextView motoText = (TextView) itemLayout.findViewById(R.id.bottom_text_3);
            TextView headerText = (TextView) itemLayout.findViewById(R.id.item_header_text);
            TextView infoText = (TextView) itemLayout.findViewById(R.id.info_text);
            RelativeLayout.LayoutParams param7 = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
            param7.setMargins((int) (itemWidth * 0.02), (int) (itemWidth * 0.02), (int) (itemWidth * 0.07), (int) (itemWidth * 0.02));


            infoText.setTextSize(bodyTextSize);

            //实现不同情况的调整处理
            String showType = item.buttonShowType;
            // buttonShowType selects the layout: 1, 2 and 4 keep just the left, middle or right
            // button at 0.97 of the width and hide both level lines; 3 keeps the left and middle
            // buttons at 0.485 each and hides the right button and the lowest-level line. A
            // non-numeric value makes Integer.valueOf throw NumberFormatException, which is not
            // caught here.
            if (showType != null && !"".equals(showType)) {
                int flagValue = Integer.valueOf(showType);
                switch (flagValue) {
                    case 1:
                        leftParams.width = (int) (itemWidth * 0.97);
                        flagButtonMiddle.setVisibility(View.GONE);
                        flagButtonRight.setVisibility(View.GONE);
                        cardLevelLine.setVisibility(View.GONE);
                        lowestLevelLine.setVisibility(View.GONE);
                        break;
                    case 2:
                        middleParams.width = (int) (itemWidth * 0.97);
                        flagButtonLeft.setVisibility(View.GONE);
                        flagButtonRight.setVisibility(View.GONE);
                        cardLevelLine.setVisibility(View.GONE);
                        lowestLevelLine.setVisibility(View.GONE);
                        break;
                    case 3:
                        leftParams.width = (int) (itemWidth * 0.485);
                        middleParams.width = (int) (itemWidth * 0.485);
                        flagButtonRight.setVisibility(View.GONE);
                        lowestLevelLine.setVisibility(View.GONE);
                        break;
                    case 4:
                        rightParams.width = (int) (itemWidth * 0.97);
                        flagButtonLeft.setVisibility(View.GONE);
                        flagButtonMiddle.setVisibility(View.GONE);
                        cardLevelLine.setVisibility(View.GONE);
                        lowestLevelLine.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            //对item内容的初始化和控件状况调整
            String url = item.image;

            // The item image is used synchronously when it is cached or can be decoded at once,
            // becoming the ImageView background and a cache entry; otherwise an asynchronous
            // loader is queued for the view.
            Bitmap bm = ImageCache.getInstance().bitmaps.get(url);
            if (bm == null || bm.isRecycled()) {
                bm = UiHelper.getInstance().loadBitmap(context, PathResolver.getInstance().stripScheme(url));
            }
            if (bm != null && !bm.isRecycled()) {
                BitmapDrawable basicRightDrawable = new BitmapDrawable(getResources(), bm);
                imageView.setBackgroundDrawable(basicRightDrawable);
                ImageCache.getInstance().bitmaps.put(url, bm);
                loadedImageKeys.add(url);
            } else {
                loadImageInto(imageView, url, true);
            }
            // picDrawable is set as the foreground image, so it is drawn over whichever background
            // the step above supplied.
            imageView.setImageDrawable(picDrawable);
            nameText.setText(item.name);
            headerText.setText(item.text);
            motoText.setText(item.date);
            // The value line is the concatenation of times and text1, with no separator.
            valueText.setText(item.times + item.text1);
            cardLevelText.setText(item.button1Text);
            lowestLevelText.setText(item.button2Text);
            cardTypeText.setText(item.button3Text);

            infoText.setText(item.tips);
            // The level image shows only when redPoint1Name is non-empty and the stored value for it
            // is the empty string.
            if (!StringUtils.isEmpty(item.redPoint1Name) && LocalStorage.getValue(item.redPoint1Name).equals("")) {
                cardLevelImg.setVisibility(View.VISIBLE);
            } else {
                cardLevelImg.setVisibility(View.GONE);
            }
            // Each flag button carries its item's click value as its view tag, so the shared
            // TagClickListener instances can tell the buttons apart.
            flagButtonLeft.setTag(item.button1Click);
            flagButtonMiddle.setTag(item.button2Click);
            flagButtonRight.setTag(item.button3Click);

            itemContainer.addView(itemLayout);
        }
    }

    /**
     * Loading is shared per path: a second view for a path already being loaded is added as
     * another target of the same task rather than starting a new download. New tasks report
     * through getPageState with the handler_image_loaded id and run on a cached thread pool that
     * is created on first use.
     */
    private void loadImageInto(ImageView v, String path, boolean noDefault) {

        if (imageLoaders == null) {
            imageLoaders = new HashMap<String, ImageLoadTask>();
        }
        ImageLoadTask imageLoader = imageLoaders.get(path);
        if (imageLoader != null) {
            imageLoader.addTarget(v);
        } else {
            imageLoader = new ImageLoadTask(getPageState(), R.id.handler_image_loaded);
            imageLoader.addTarget(v);
            imageLoader.url = path;
            imageLoaders.put(path, imageLoader);

            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.execute(imageLoader);
        }
    }


    /**
     * Path-keyed loaders that are still registered; release stops each one and clears the map.
     */
    public HashMap<String, ImageLoadTask> imageLoaders = new HashMap<String, ImageLoadTask>();


    ExecutorService executor = null;

    /**
     * Scales both axes by the factor using a filtered Matrix transform. If scaling throws an
     * Exception or runs out of memory, the error is printed and the unscaled input is returned, so
     * callers may receive a bitmap of the original size.
     */
    public Bitmap scaleBitmap(Bitmap bm,
                              float scale) {
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            if (bm != null) {
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                        bm.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * For user type "01" the shielded id number is shown with the 证件号 label; for any other type
     * the shielded username is shown with the 会员号 label. An empty value changes the label but
     * keeps the previous id text.
     */
    public void updateIdText() {
        String shownId = null;
        if ("01".equals((String) LocalStorage.getValue("lastCheckUserType"))) {
            shownId = (String) LocalStorage.getValue("SHIELD_QUERY_IDEN_NUM");
            labelText.setText("证件号 :  ");
        } else {
            shownId = (String) LocalStorage.getValue("usernameShield");
            labelText.setText("会员号 :  ");
        }
        AppLog.logError("updateId-info", " id =  : " + shownId);
        if (!StringUtils.isEmpty(shownId)) {
            switch (currentTab) {
                default:
                    idText.setText(shownId);
                    break;
            }
        }
    }

    /**
     * Detaches this view from the shared handler, stops and forgets every image loader, shuts down
     * the thread pool so a later load creates a new one, and recycles the gallery bitmaps.
     */
    public void release() {
        ClientHolder.getInstance().getClient().resourceState.view = null;
        if (imageLoaders != null) {
            Iterator it = imageLoaders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ImageLoadTask imageLoader = (ImageLoadTask) entry
                        .getValue();
                imageLoader.release();
            }
            imageLoaders.clear();
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (gallery != null) {
            gallery.destroyDrawingCache();
            gallery.recycleBitmaps();
        }
        releaseExtras();
    }

    private void releaseExtras() {

    }

    /**
     * Hides both the bar and its button, so setHeaderTexts must show both again.
     */
    public void hideActionBar() {
        actionBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Network sessions still running for this view; cancelPending releases them and empties the
     * list.
     */
    public ArrayList<NetworkSession> pendingTasks = new ArrayList<NetworkSession>();

    /**
     * currentUrl is assigned before the same-account check, so it always reflects the selected tab
     * even when no request starts. A request starts only when getCurrentUserId differs from the
     * last account stored for that tab; the loading runnable is posted to the UI thread before the
     * request thread starts.
     */
    public void loadData() {
        //加载Rights信息，调用线程

        AppLog.logVerbose("my-rights", "start load data [" + getCurrentUserId() + "],[" + lastActivityAccount + "],[" + lastCardAccount + "]");
        switch (currentTab) {
            case tabActivity:
                currentUrl = myRightsUrl;
                if (getCurrentUserId().equals(lastActivityAccount)) {
                    AppLog.logError("loaddata-info", "相同帐号，不去请求");
                    return;
                }
                AppLog.logError("loaddata-info", "开始请求活动权益");

                break;
            case tabCard:
                currentUrl = cardRightsUrl;
                if (getCurrentUserId().equals(lastCardAccount)) {
                    AppLog.logError("loaddata-info", "相同帐号，不去请求");

                    return;
                }
                AppLog.logError("loaddata-info", "开始请求卡片权益");

                break;
        }
        ClientHolder.getInstance().getClient().runOnUiThread(new LoadingRunnable(this));
        MyRightsRequestThread requestThread = new MyRightsRequestThread(this);

        requestThread.start();
    }

    public String currentUrl = null;


    public View.OnClickListener clickListener = new RightsCloseListener(this);

    /**
     * Returns the client's shared handler and re-registers this view on it when no view is set, so
     * a call after release attaches this view again. With no client it returns null.
     */
    public MyRightHandler getPageState() {
        MyRightHandler handler = null;
        if (ClientHolder.getInstance().getClient() != null) {
            if (ClientHolder.getInstance().getClient().resourceState.view == null) {
                ClientHolder.getInstance().getClient().resourceState.view = this;
            }
            handler = ClientHolder.getInstance().getClient().resourceState;
        }
        return handler;
    }

    public MyRightPanel dataManager;
    Context context;
    LayoutInflater inflater;

    /**
     * Queues a DismissRightsLoadingAction on the client's execute queue, the counterpart of the
     * action queued by fetchRights.
     */
    public void cancelRequest() {
        Client client = ClientHolder.getInstance().getClient();
        client.execute(new DismissRightsLoadingAction(this, client));
    }

    /**
     * Synchronized so that two cancels cannot walk and clear pendingTasks at the same time. Each
     * task is flagged through hasMapToken and released before the list is cleared. An exception is
     * only printed, and the loading dismissal still runs afterwards.
     */
    public synchronized void cancelPending() {
        try {
            for (NetworkSession task : pendingTasks) {
                task.hasMapToken = true;
                task.release();
            }
            pendingTasks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelRequest();
    }

}
