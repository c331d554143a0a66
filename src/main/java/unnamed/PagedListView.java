/*
 * A ListView whose rows are the children of a PagedSearchView model, with extra pages appended as
 * they are fetched. initList creates the PageWindowManager and sets layout params. When the model
 * allows paging, it also adds the footer and spinner and schedules the scroll listener, then sets
 * the adapter if there are children. LoadMoreScrollListener, LoadFinishedCallback and this class
 * share loadingInProgress and the footer views. appendItems adds children, moves the model's page
 * index on and updates the footer. onMeasure prefers the model's stored layout size, and
 * releaseResources recycles the bitmaps this list owns.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.creditspace.Client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class PagedListView extends ListView {
    public Bitmap pendingBitmap;
    /**
     * Source of rows and paging state. Page index and page count are stored as strings and parsed
     * with Integer.parseInt wherever they are used.
     */
    PagedSearchView model;
    /**
     * Null until initList. ItemAdapter and appendItems call it without a null check, so initList
     * has to run first.
     */
    PageWindowManager helper = null;
    ItemAdapter adapter;
    int selectedIndex = -1;
    int spacingTop = 5;
    int spacingBottom = 5;
    int spacingLeft = 5;
    int spacingRight = 5;
    int cellWidth = 0;
    int cellHeight = 0;
    private View emptyView = null;
    /**
     * The footer views stay null unless initList built the paging footer, which is why appendItems
     * checks them.
     */
    LinearLayout footerLayout;
    Button loadingButton;
    ImageView loadingIcon;
    int rowsCount = 0;
    Vector<View> recycledViews = new Vector();
    /**
     * Set once onMeasure has copied a real size into the model's layout state.
     */
    boolean measured = false;
    int measureCount = 0;
    boolean scrollable = true;
    /**
     * Set by fetchPage and cleared by LoadFinishedCallback. LoadMoreScrollListener starts no load
     * while it is true.
     */
    boolean loadingInProgress = false;
    Paint paint = new Paint();
    boolean scrolling = false;
    int lastVisibleIndex = 0;
    /**
     * Created with the list, but registered only when attachScrollListener runs.
     */
    AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);
    /**
     * Backs the divider drawable and is recycled by releaseResources.
     */
    Bitmap dividerBitmap;

    public PagedListView(Context context, PagedSearchView searchView) {
        super(context);

        // A cache colour hint of 0 (transparent) lets the list's background show through while it
        // scrolls.
        setCacheColorHint(0);
        setCacheColorHint(0);
        this.dividerBitmap = AssetBitmapLoader.loadRawBitmap(R.drawable.list_divider_dark);
        setDivider(new BitmapDrawable(this.dividerBitmap));
        this.model = searchView;

        setPadding(0, 0, 0, 2);
        this.cellWidth = ScreenConfig.configuredScreenWidth;
        this.cellHeight = ScreenConfig.configuredScreenHeight;
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(true);
    }


    public void initList() {
        this.helper = new PageWindowManager(this.model);
        this.helper.initBuffers();
        updateLayoutParams();
        setOnItemClickListener(null);

        // rowscount defaults to "0". A non-numeric value throws NumberFormatException.
        String rows = model.getAttribute("rowscount", "0");
        if (!StringUtils.isEmpty(rows))
            this.rowsCount = Integer.parseInt(rows);
        int pageCount = Integer.parseInt(model.getPageCount());
        // The paging footer is built only when the model has a head URL, more than one page, and
        // isJietui equal to "true" in any case.
        if (!StringUtils.isEmpty(model.getHead()) && (pageCount > 1) && (model.getIsJietui().equalsIgnoreCase("true"))) {
            setFooterDividersEnabled(false);
            footerLayout = new LinearLayout(getContext());
            footerLayout.setGravity(Gravity.CENTER);

            loadingButton = new Button(getContext());
            loadingButton.setBackgroundColor(Color.TRANSPARENT);
            loadingButton.setLayoutParams(LayoutParamsConstants.wrapParams);
            loadingButton.setTextColor(Color.BLACK);
            loadingButton.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");//数据加载中
            loadingButton.setTextSize(16.0F);
            loadingButton.setGravity(Gravity.CENTER);
            AnimationHelper spinner = new AnimationHelper();
            loadingIcon = new ImageView(getContext());

            Bitmap image = AssetBitmapLoader.loadRawBitmap(R.drawable.list_loading16);
            loadingIcon.setImageBitmap(image);
            // The spinner icon is fixed at 20x20 pixels, with its image stretched to fit.
            loadingIcon.setLayoutParams(new AbsListView.LayoutParams(20, 20));
            loadingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // LoadMoreScrollListener and appendItems call methods on loadingIcon.getAnimation()
            // without a null check, so an animation must be attached by this point.
            spinner.spin(loadingIcon);
            footerLayout.addView(loadingIcon);
            footerLayout.addView(loadingButton);
            // Hidden until LoadMoreScrollListener shows it for a load.
            footerLayout.setVisibility(View.GONE);

            // Footer dividers are off, so this 1-pixel-high view with the divider bitmap is added
            // before footerLayout to separate it from the last row.
            TextView separator = new TextView(getContext());
            separator.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            Bitmap bitmap = AssetBitmapLoader.loadRawBitmap(R.drawable.list_divider_dark);
            separator.setBackgroundDrawable(new BitmapDrawable(bitmap));

            addFooterView(separator);
            addFooterView(footerLayout);
            // Registration is handed to the page host's executor, so the listener is installed
            // later rather than during initList.
            attachScrollListener();
        } else {
            setFooterDividersEnabled(true);
        }
        // The adapter is made here only when children are present; otherwise appendItems makes it.
        if (model.getChildren().size() > 0) {
            this.adapter = new ItemAdapter(this, getContext());
            setAdapter(this.adapter);
        }
    }

    public void fetchPage(String url) {
        if (!StringUtils.isEmpty(this.model.getHead())) {
            // Set before the thread starts so the scroll listener does not launch a second load.
            // It is cleared by PagedListNextPageLoader or LoadFinishedCallback.
            this.loadingInProgress = true;
            new PagedListNextPageLoader(this, url).start();
        }
    }

    public void addItems(ArrayList<Component> list) {
        clearItems();
        appendItems(list);
    }

    public void attachScrollListener() {
        ((Client) this.model.getPage().getHost().getContext()).execute(new ScrollListenerReattacher(this));
    }

    /**
     * index is the last child index before appending, and -1 for an empty list. The buffer choice
     * depends on it. 0..9 selects 2. Otherwise group = index / 10: 25 gives group 2, remainder 5,
     * even, so 1. 35 gives group 3, odd, so 3. 29 has remainder 9 and changes nothing. -1 gives
     * group 0 and remainder -1, so 1.
     */
    public void appendItems(ArrayList<Component> pageRangeSize) {
        int index = this.model.getChildren().size() - 1;
        Iterator<Component> iterator = pageRangeSize.iterator();
        while (iterator.hasNext()) {
            Component component = iterator.next();
            this.model.addChild(component);
        }
        if ((index >= 0) && (index < 10)) {
            this.helper.selectBuffer(2);
        } else {
            int group = index / 10;
            if (index % 10 < 9) {
                if (group % 2 == 0) {
                    this.helper.selectBuffer(1);
                } else {
                    this.helper.selectBuffer(3);
                }
            }
        }
        // Created here when initList found no children.
        if (this.adapter == null) {
            this.adapter = new ItemAdapter(this, getContext());
            setAdapter(this.adapter);
        }
        // Makes the adapter read getCount again, so the new children become rows.
        this.adapter.notifyDataSetChanged();
        requestLayout();
        // Moves the stored page index on by one, for example "1" to "2". When it reaches the page
        // count, the footer stays with its final text and the spinner is stopped and emptied.
        // Otherwise the footer is hidden until the next load.
        int nextPage = Integer.parseInt(this.model.getPageIndex()) + 1;
        this.model.setPageIndex("" + nextPage);
        if (nextPage >= Integer.parseInt(this.model.getPageCount())) {
            if (this.loadingButton != null)
                this.loadingButton.setText("\u6570\u636e\u52a0\u8f7d\u5b8c\u6bd5");//加载完毕
            if ((this.footerLayout != null) && (this.loadingIcon != null)) {
                this.loadingIcon.getAnimation().cancel();
                this.loadingIcon.setImageBitmap(null);
            }
        } else {
            if (this.footerLayout != null)
                this.footerLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Reuses the current params, which must be AbsListView.LayoutParams, or creates them. Either
     * way the size comes from the model.
     */
    public void updateLayoutParams() {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(this.model.getLayoutWidth(), this.model.getLayoutHeight());

        } else {
            layoutParams.width = this.model.getLayoutWidth();
            layoutParams.height = this.model.getLayoutHeight();
        }
        setLayoutParams(layoutParams);
    }

    /**
     * The adapter is not notified here. addItems relies on appendItems to call
     * notifyDataSetChanged.
     */
    public void clearItems() {
        this.model.getChildren().clear();
        clearRecycledViews();
    }

    public void clearRecycledViews() {
        this.recycledViews.clear();
    }

    /**
     * Recycles the bitmaps this list holds and releases the helper. Any exception is printed and
     * swallowed. The divider drawable still refers to dividerBitmap, so the list must not be drawn
     * after this call.
     */
    public void releaseResources() {
        try {
            this.adapter = null;
            if ((this.pendingBitmap != null) && (!this.pendingBitmap.isRecycled()))
                this.pendingBitmap.recycle();
            if (this.helper != null)
                this.helper.release();
            if ((this.loadingIcon != null) && (this.loadingIcon.getDrawable() instanceof BitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) this.loadingIcon.getDrawable())
                        .getBitmap();
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    this.loadingIcon.setImageBitmap(null);
                    bitmap.recycle();
                }
            }
            if ((this.dividerBitmap != null) && (!this.dividerBitmap.isRecycled())) {
                this.dividerBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * measuredWidth and measuredHeight hold the previous pass's values and are used only in the
     * log.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();

            if ((this.model == null) || (this.model.getLayoutState() == null)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Once the model's layout state has a positive size, the model's layout width and
                // height are used and normal measuring is skipped.
                if ((this.model.getLayoutState().getWidth() > 0) && (this.model.getLayoutState().getHeight() > 0)) {
                    setMeasuredDimension(this.model.getLayoutWidth(), this.model.getLayoutHeight());
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                    // getWidth and getHeight report the last layout and are 0 before the first
                    // one. The first positive size is stored in the layout state and the page is
                    // refreshed, so later passes take the branch above.
                    int width = getWidth();
                    int height = getHeight();
                    AppLog.logDebug(" No. " + this.measureCount++ + " listView size is : ", width + "," + height + "  " + measuredWidth + "," + measuredHeight);

                    if ((width > 0) && (height > 0)) {
                        this.model.getLayoutState().setWidth(width);
                        this.model.getLayoutState().setHeight(height);

                        this.measured = true;
                        this.model.getPage().listRoot.refreshPage();

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
