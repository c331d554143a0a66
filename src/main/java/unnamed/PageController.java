/*
 * Drives page navigation for the Client activity's ViewFlipper: a request loads a page, renderPage
 * builds or reuses the flipper child that shows it, and goBack or goBackAnimated pop back with
 * slide or fade animations. The back steps rely on the flipper child at the PageNavigator stack's
 * current index being that page's view, so pushes, pops and setDisplayedChild must stay in step.
 * View work is posted as integer codes through sendPageMessage to PageHandler, which calls
 * restoreParams, showNextPage or notifyResult. Four strings set by resetPage are shared with those
 * steps under the object's monitor, and the busy flag keeps alerts to one between renders.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.creditspace.Client;

import java.io.OutputStream;

public class PageController {
    /**
     * Cleared by renderPage and set by restoreParams after it shows an alert, so a second alert
     * waits until a page has rendered; read and written through flagAccess under the monitor.
     */
    public volatile boolean busy;
    /**
     * The four strings stored by resetPage through paramsGetSet: paramOne takes the first
     * argument, paramTwo the title, paramThree the content and paramFour the last; PageHandler
     * blanks them after each handled message.
     */
    transient String paramThree;
    transient String paramTwo;
    transient String paramFour;
    transient String paramOne;
    /**
     * The page being rendered or, during a back step, first the page being left and then the new
     * stack top; renderPage dereferences it without a null check.
     */
    protected WebPage currentPage;
    Context context;
    /**
     * Created lazily by open(); loadPageWithArgs and refreshPage call it without a null check, and
     * release() drops it.
     */
    RequestLauncher requestHelper;
    public int pageLimit;
    public Client client;
    public int loadState;
    public Paint paint;
    /**
     * 1 while a forward load starts, 2 during a back step; showNextPage sets 3 on the registered
     * listener when a request was pending.
     */
    public int navState;
    public final int stateDone;
    public final int stateLoading;
    public final int stateActive;
    public final int stateIdle;
    public int countM;
    public int countN;
    /**
     * True for a POST load; GET sets it false before loading, a method other than GET or POST
     * leaves it true, and showNextPage clears it.
     */
    public boolean isPost;
    protected final Object lock;
    /**
     * Set by PageHandler when a page step throws an exception, cleared when the next load starts.
     */
    boolean errorFlag;
    /**
     * Passed to the request helper's start when a load has no args; only request() changes it, and
     * it starts as true.
     */
    public boolean postMode;
    /**
     * Lets initOnce show its list dialog only once per controller.
     */
    public boolean needsInit;
    KeyboardHelper transitionHelper;
    SmsSendReceiver smsReceiver;
    /**
     * Shared by every instance; notifyResult shows a tip only when this equals
     * DialogTypes.popupDialogName and then clears it.
     */
    public static String pendingPopup;
    Handler handler;
    /**
     * The PageLayout holding the rendered page's elements, found or created by renderPage and
     * recycled by release.
     */
    PageLayout contentView;

    /**
     * Registers this controller as ClientHolder's listener, so the listener-context lookups in
     * open, release and SmsSendReceiver reach this controller's context unless another listener is
     * registered later.
     */
    public PageController(final Context context) {
        stateIdle = 0;
        stateActive = 1;
        busy = false;
        paramOne = "";
        currentPage = null;
        countM = 0;
        countN = 0;
        needsInit = true;
        pageLimit = 0;
        stateLoading = 1;
        stateDone = 2;
        lock = new Object();
        errorFlag = false;
        postMode = true;
        isPost = false;
        // The no-argument Handler constructor binds to the calling thread's Looper and throws
        // without one, so the controller must be built on such a thread, and its messages run
        // there.
        this.handler = new PageHandler(this);
        this.transitionHelper = new KeyboardHelper();
        this.context = context;
        this.paint = new Paint();
        // pageLimit is one less than the configured screen width.
        this.pageLimit = ScreenConfig.configuredScreenWidth - 1;
        this.navState = 1;
        this.loadState = 1;
        this.paramTwo = "";
        this.paramThree = "";
        this.paramFour = "";
        ClientHolder.getInstance().setListener(this);
    }

    /**
     * Starts the first GET only when isNetworkOk reports security enabled, registering the SMS
     * receiver for ConfirmedSmsSender's action at the same time; otherwise it asks the Client to
     * show its lock dialog and loads nothing.
     */
    public void open() {
        // Lazy creation keeps one RequestLauncher across repeated open() calls.
        if (this.requestHelper == null) {
            this.requestHelper = new RequestLauncher(this);
        }
        if (this.isNetworkOk()) {
            this.loadUrl("GET", false);
            ClientHolder.getInstance().getListener().getContext().registerReceiver(this.smsReceiver, new IntentFilter(ConfirmedSmsSender.SMS_ACTION_NAME));
        }
        else {
            ((Client) ClientHolder.getInstance().getListener().getContext()).showLockDialog();
        }
    }

    /**
     * Sets, triggers and clears the Client's loading state, then posts code for PageHandler to run
     * later on its Looper's thread: 1 runs restoreParams, 2 showNextPage, 5 notifyResult.
     */
    public void sendPageMessage(final int code) {
        ((Client) this.context).setLoadingFlag(true);
        ((Client) this.context).sendEmptyMessage();
        ((Client) this.context).loadingFlag = false;
        final Message message = Message.obtain();
        // The int is boxed to Integer; PageHandler turns it back through String.valueOf and
        // Integer.parseInt.
        message.obj = code;
        this.handler.sendMessage(message);
    }

    /**
     * Delegates to the current page's writeParams; a missing page or a write failure is printed
     * and swallowed, so callers cannot tell whether anything was written.
     */
    public void writeTo(final OutputStream outputStream) {
        try {
            PageNavigator.getInstance().getCurrentPage().writeParams(outputStream);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the method ignoring case: GET loads with post false, POST with post true, and any other
     * method leaves isPost true and loads nothing. postMode is stored first, so it applies to this
     * load; a null method throws NullPointerException.
     */
    public void request(final String method, final Boolean postMode) {
        this.isPost = true;
        this.postMode = postMode;
        if (method.equalsIgnoreCase("GET")) {
            this.isPost = false;
            this.loadUrl(method, false);
        }
        else if (method.equalsIgnoreCase("POST")) {
            this.isPost = true;
            this.loadUrl(method, true);
        }
    }

    /**
     * Pops one page only when the current index is above 0, so the first page is never popped; the
     * keyboard is hidden in every case.
     */
    public void goBack(final String inEffect, final String outEffect) {
        if (PageNavigator.getInstance().getCurrentIndex() > 0) {
            this.navState = 2;
            TouchGate.getInstance().disable();
            // Holds the page being left until the pop and animations are done, then is reset to
            // the new stack top.
            this.currentPage = PageNavigator.getInstance().getCurrentPage();
            PageNavigator.getInstance().pop(true);
            this.onBefore();
            // The input mode follows the page now on top, not the one being left.
            this.updateTransition(PageNavigator.getInstance().getCurrentPage());
            this.onAfterLoad();
            ((Client) this.context).dispatchMenuCreate(((Client) this.context).getMenu());
            // Passing true makes the new top's onLoad function dispatch with no delay.
            this.scheduleRefresh(true);
            ((Client) this.getContext()).requestPending = false;
            final PageAnimator pageAnimator = new PageAnimator();
            Animation animation;
            // An empty effect slides in from the right, an unknown name fades; renderPage uses the
            // same mapping for forward flips.
            if (StringUtils.isEmpty(inEffect) || inEffect.equalsIgnoreCase("fromright")) {
                animation = pageAnimator.createSlideInRight();
            }
            else if (inEffect.equalsIgnoreCase("fromleft")) {
                animation = pageAnimator.createSlideInLeft();
            }
            else if (inEffect.equalsIgnoreCase("frombottom")) {
                animation = pageAnimator.createSlideInBottom();
            }
            else if (inEffect.equalsIgnoreCase("fromtop")) {
                animation = pageAnimator.createSlideInTop();
            }
            else {
                animation = pageAnimator.createFadeAnimation();
            }
            pageAnimator.addAnimation(animation);
            ((Client) this.context).viewFlipper.setInAnimation(animation);
            Animation outAnimation;
            // An empty or "toleft" effect uses createSlideOutUp; unknown names fade.
            if (StringUtils.isEmpty(outEffect) || outEffect.equalsIgnoreCase("toleft")) {
                outAnimation = pageAnimator.createSlideOutUp();
            }
            else if (outEffect.equalsIgnoreCase("toright")) {
                outAnimation = pageAnimator.createSlideOutRight();
            }
            else if (outEffect.equalsIgnoreCase("tobottom")) {
                outAnimation = pageAnimator.createSlideOutBottom();
            }
            else if (outEffect.equalsIgnoreCase("totop")) {
                outAnimation = pageAnimator.createSlideOutTop();
            }
            else {
                outAnimation = pageAnimator.createFadeAnimation();
            }
            pageAnimator.addAnimation(outAnimation);
            ((Client) this.context).viewFlipper.setOutAnimation(outAnimation);
            this.currentPage = PageNavigator.getInstance().getCurrentPage();
            AppLog.logInfo("LOG-location", "pageback , this now point is : " + PageNavigator.getInstance().getCurrentIndex());
            ((Client) this.context).viewFlipper.setDisplayedChild(PageNavigator.getInstance().getCurrentIndex());
            if (PageNavigator.getInstance().getCurrentPage() != null) {
                PageNavigator.getInstance().getCurrentPage().onLoad();
            }
        }
        KeyboardHelper.getInstance().hideKeyboard();
    }

    /**
     * Logs title and content, stores the four strings and posts code 1, so PageHandler's
     * restoreParams shows them in an alert unless busy is set; all of this runs under the object's
     * monitor. The server URL is then set to the current page's session id when a page exists.
     */
    public synchronized void resetPage(final String first, final String title, final String content, final String last) {
        // When title and content are both null, a fixed literal pair is logged instead.
        if (title != null || content != null) {
            CrashReporter.getInstance().writeLog(title, content);
        }
        else {
            CrashReporter.getInstance().writeLog("title为空", "context为空");
        }
        this.paramsGetSet("set", first, title, content, last);
        this.sendPageMessage(1);
        if (PageNavigator.getInstance().getCurrentPage() != null) {
            AppConfig.setServerUrl(PageNavigator.getInstance().getCurrentPage().getSessionId());
        }
    }

    /**
     * Every load without args goes through here, including those from open, request and
     * postRequest.
     */
    public void loadUrl(final String method, final boolean post) {
        this.loadPageWithArgs(method, post, null);
    }

    /**
     * Requires open() to have created the request helper. With null or empty args, start is used
     * with the current postMode; otherwise the args are passed on. Any Exception or
     * OutOfMemoryError is printed or logged and swallowed.
     */
    public void loadPageWithArgs(final String method, final boolean post, final Object[] args) {
        // Any loading indicator is dismissed first, even when the URL is diverted below.
        ClientHolder.getInstance().getClient().dismissLoading();
        try {
            KeyboardHelper.getInstance().hideKeyboard();
            // A server URL that ActivityNavigator treats as internal is opened through it instead
            // of a page request, and none of the state below is reset.
            if (ActivityNavigator.isInternalUrl(AppConfig.getServerUrl())) {
                AppLog.logVerbose(this.getClass().getName(), "硬编码地址拦截到，url=" + AppConfig.getServerUrl());
                ActivityNavigator.openUrl(ClientHolder.getInstance().getClient(), "PageRequestCount", AppConfig.getServerUrl());
            }
            else {
                TouchGate.getInstance().disable();
                // Clears the title, content and last params from a previous alert; paramOne keeps
                // its value.
                this.paramTwo = "";
                this.paramThree = "";
                this.paramFour = "";
                this.errorFlag = false;
                this.navState = 1;
                TouchGate.getInstance().disable();
                ((Client) this.context).setLoadingFlag(false);
                if (args == null || args.length == 0) {
                    this.requestHelper.start(method, post, this.postMode);
                }
                else {
                    this.requestHelper.startWithParams(method, post, args);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            CrashReporter.getInstance().writeLog("内存溢出_", "" + outOfMemoryError.getLocalizedMessage());
        }
    }

    /**
     * Like request, but forwards args and leaves postMode unchanged; a method other than GET or
     * POST sets isPost true and sends nothing.
     */
    public void requestWithArgs(final String method, final Object[] args) {
        this.isPost = true;
        if (method.equalsIgnoreCase("GET")) {
            this.isPost = false;
            this.loadPageWithArgs(method, false, args);
        }
        else if (method.equalsIgnoreCase("POST")) {
            this.isPost = true;
            this.loadPageWithArgs(method, true, args);
        }
    }

    /**
     * Chooses the small padding input mode only when the page root's payload equals
     * AttributeNames.attrResize ignoring case; an empty or other payload gets the large one, and a
     * null page changes nothing.
     */
    public void updateTransition(final WebPage page) {
        if (page != null) {
            final String subtitle = page.listRoot.getPayload();
            if (StringUtils.isEmpty(subtitle) || !AttributeNames.attrResize.equalsIgnoreCase(subtitle)) {
                this.transitionHelper.setInputMode(((Client) this.context), KeyboardHelper.paddingLarge);
            }
            else {
                this.transitionHelper.setInputMode(((Client) this.context), KeyboardHelper.paddingSmall);
            }
        }
    }

    /**
     * Uses cacheItem only as a switch: when it is non-null the view's height becomes MATCH_PARENT
     * (-1), keeping any existing width, or match/match params are created if the view has none.
     */
    public void fillHeight(final CacheItem cacheItem, final View view) {
        if (cacheItem != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else {
                layoutParams.height = -1;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * With immediate true, evalJsDelayed ignores the delay, so this always dispatches at once.
     */
    public void scheduleRefresh(final boolean immediate) {
        this.evalJsDelayed(immediate, 1000L);
    }

    /**
     * Starts the current page's queued image and data tasks and queues its onLoad function as
     * "name();". The delay is delayMillis + 300 ms only when immediate is false and delayMillis is not -1; for example, a 400 ms
     * enter animation gives 700 ms. In every other case it runs with no delay. Does nothing without a current page or an
     * onLoad.
     */
    public void evalJsDelayed(final boolean immediate, final long delayMillis) {
        if (PageNavigator.getInstance().getCurrentPage() != null) {
            ClientHolder.getInstance().getClient().dismissLoading();
            PageNavigator.getInstance().getCurrentPage().getSession().flush();
            final ScriptPage animator = PageNavigator.getInstance().getCurrentPage().animator;
            if (animator != null && animator.getOnLoad() != null) {
                // -1 is what renderPage returns when it set no enter animation, so such pages
                // dispatch at once; a first layout, for example, reaches here through showNextPage
                // with -1.
                if (!immediate && delayMillis != -1L) {
                    ActionDispatcher.dispatchDelayed(animator.getOnLoad().getFunctionName() + "();", "", (int) delayMillis + 300);
                }
                else {
                    ActionDispatcher.dispatchDelayed(animator.getOnLoad().getFunctionName() + "();", "", 0);
                }
            }
        }
    }

    /**
     * set stores the four arguments; get ignores them and returns title, content, first, last in
     * that order; any other mode returns null. After resetPage("a", "T", "C", "z"), a get gives
     * {"T", "C", "a", "z"}, so index 1 is the content.
     */
    public synchronized String[] paramsGetSet(final String mode, final String paramOne, final String paramTwo, final String paramThree, final String paramFour) {
        String[] result = null;
        if (mode.equalsIgnoreCase("set")) {
            this.paramOne = paramOne;
            this.paramTwo = paramTwo;
            this.paramThree = paramThree;
            this.paramFour = paramFour;
        }
        else if (mode.equalsIgnoreCase("get")) {
            result = new String[] { this.paramTwo, this.paramThree, this.paramOne, this.paramFour };
        }
        return result;
    }

    /**
     * Handles code 2: renders currentPage, then either flips forward to the new flipper child or,
     * when a request was pending and the current child was reused in place, calls
     * recycleCachedPages(1) and re-enables touch without flipping. The returned enter-animation
     * duration delays the page's onLoad call by that duration plus 300 ms.
     */
    public void showNextPage() {
        final long renderPage = this.renderPage();
        if (!((Client) this.getContext()).requestPending) {
            ((Client) this.context).viewFlipper.showNext();
        }
        else {
            PageNavigator.getInstance().recycleCachedPages(1);
            ClientHolder.getInstance().getListener().setNavState(3);
            TouchGate.getInstance().enable();
        }
        this.onAfterLoad();
        ((Client) this.context).dispatchMenuCreate(((Client) this.context).getMenu());
        this.evalJsDelayed(false, renderPage);
        ((Client) this.getContext()).requestPending = false;
        this.isPost = false;
    }

    public void setNavState(final int navState) {
        this.navState = navState;
    }

    public synchronized void setCurrentPage(final WebPage currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * With set, busy is written before the read, so the return is the new value; any other mode
     * only reads it and ignores the busy argument.
     */
    public synchronized boolean flagAccess(final String mode, final boolean busy) {
        if (mode.equalsIgnoreCase("set")) {
            this.busy = busy;
        }
        return this.busy;
    }

    /**
     * Only the first call shows the list dialog; renderPage calls this each time it reuses the
     * flipper's current view.
     */
    public void initOnce() {
        if (this.needsInit) {
            this.needsInit = false;
            final ListDialogLauncher listDialogLauncher = new ListDialogLauncher(this.context);
            listDialogLauncher.getItems();
            listDialogLauncher.show();
        }
    }

    /**
     * Builds the view tree for currentPage, pushes the page and returns the enter animation's
     * duration in ms, or -1 when no animation was set or an exception came first; exceptions are
     * printed and swallowed. currentPage must be set beforehand, as it is dereferenced without a
     * null check.
     */
    public long renderPage() {
        long duration = -1L;
        try {
            // 1 when the flipper's first page layout is being reused for the first time
            int firstLayout = 0;
            this.contentView = null;
            FrameLayout frameLayout;
            LinearLayout headerLayout;
            LinearLayout footerLayout;
            LinearLayout pageView;
            // Reuses the flipper's current child in place when a request is pending or the first
            // layout has not been done; otherwise a new child is built and appended to the
            // flipper.
            if (((Client) this.getContext()).requestPending || !((Client) this.context).layoutReady) {
                // The reused child must have the three-part shape built in the other branch, with
                // the header at 0, the frame at 1 and the footer at 2; other shapes fail the casts
                // and end in the catch.
                pageView = (LinearLayout) ((Client) this.context).viewFlipper.getCurrentView();
                headerLayout = (LinearLayout) pageView.getChildAt(0);
                headerLayout.removeAllViews();
                headerLayout.setVisibility(View.GONE);
                footerLayout = (LinearLayout) pageView.getChildAt(2);
                footerLayout.removeAllViews();
                footerLayout.setVisibility(View.GONE);
                frameLayout = (FrameLayout) pageView.getChildAt(1);
                this.fillHeight(this.currentPage.navigator, frameLayout);
                // The first FrameLayout child replaces the index-1 frame if the two differ.
                for (int i = 0; i < pageView.getChildCount(); ++i) {
                    final View child = pageView.getChildAt(i);
                    if (child instanceof FrameLayout) {
                        frameLayout = (FrameLayout) child;
                        break;
                    }
                }
                // Both branches inspect child 0 the same way: content inside a ScrollView is
                // unwrapped only when the scroll flag is exactly "false", direct content is
                // wrapped only when it is exactly "true", and any other flag keeps the current
                // wrapping.
                if (frameLayout.getChildCount() == 1) {
                    if (frameLayout.getChildAt(0) instanceof ScrollView) {
                        this.contentView = (PageLayout) ((ScrollView) frameLayout.getChildAt(0)).getChildAt(0);
                        this.contentView.removeAllViews();
                        if (this.currentPage.listRoot.getScrollFlags().getSecond().equalsIgnoreCase("false")) {
                            ((ScrollView) frameLayout.getChildAt(0)).removeAllViews();
                            frameLayout.removeAllViews();
                            frameLayout.addView((View) this.contentView);
                        }
                    }
                    else {
                        this.contentView = (PageLayout) frameLayout.getChildAt(0);
                        this.contentView.removeAllViews();
                        if (this.currentPage.listRoot.getScrollFlags().getSecond().equalsIgnoreCase("true")) {
                            frameLayout.removeAllViews();
                            final AutoHideScrollView scrollView = new AutoHideScrollView(this.getContext());
                            scrollView.addView((View) this.contentView);
                            frameLayout.addView((View) scrollView);
                        }
                    }
                }
                else if (frameLayout.getChildAt(0) instanceof ScrollView) {
                    this.contentView = (PageLayout) ((ScrollView) frameLayout.getChildAt(0)).getChildAt(0);
                    this.contentView.removeAllViews();
                    if (this.currentPage.listRoot.getScrollFlags().getSecond().equalsIgnoreCase("false")) {
                        ((ScrollView) frameLayout.getChildAt(0)).removeAllViews();
                        frameLayout.removeAllViews();
                        frameLayout.addView((View) this.contentView);
                    }
                }
                else {
                    this.contentView = (PageLayout) frameLayout.getChildAt(0);
                    this.contentView.removeAllViews();
                    if (this.currentPage.listRoot.getScrollFlags().getSecond().equalsIgnoreCase("true")) {
                        frameLayout.removeAllViews();
                        final AutoHideScrollView scrollView = new AutoHideScrollView(this.getContext());
                        scrollView.addView((View) this.contentView);
                        frameLayout.addView((View) scrollView);
                    }
                }
                // The first layout marks layoutReady and keeps the stack; later reuses pop the top
                // without animation, since the push further down puts currentPage in its place,
                // keeping one stack entry per flipper child.
                if (!((Client) this.context).layoutReady) {
                    ((Client) this.context).layoutReady = true;
                    firstLayout = 1;
                }
                else {
                    PageNavigator.getInstance().pop(false);
                    firstLayout = 0;
                }
                this.initOnce();
            }
            else {
                if (((Client) this.context).layoutReady) {
                    ((Client) this.context).layoutReady = true;
                }
                pageView = new LinearLayout(this.getContext());
                pageView.setOrientation(LinearLayout.VERTICAL);
                headerLayout = new LinearLayout(this.getContext());
                headerLayout.setLayoutParams(LayoutParamsConstants.matchWrapParams);
                headerLayout.setVisibility(View.GONE);
                headerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                footerLayout = new LinearLayout(this.getContext());
                footerLayout.setLayoutParams(LayoutParamsConstants.matchWrapParams);
                footerLayout.setVisibility(View.GONE);
                footerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                pageView.addView((View) headerLayout, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
                frameLayout = new FrameLayout(this.getContext());
                this.contentView = new PageLayout(this.getContext());
                // A new page scrolls unless its flag is exactly "false", while the reuse path only
                // rewraps on "true".
                if (this.currentPage.listRoot.getScrollFlags().getSecond().equalsIgnoreCase("false")) {
                    frameLayout.addView((View) this.contentView);
                }
                else {
                    final AutoHideScrollView scrollView = new AutoHideScrollView(this.getContext());
                    scrollView.addView((View) this.contentView);
                    frameLayout.addView((View) scrollView);
                }
                // Weight 1 gives the frame all the height the header and footer leave.
                pageView.addView((View) frameLayout, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                pageView.addView((View) footerLayout, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((Client) this.context).viewFlipper.addView((View) pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Walks backwards so removeViewAt does not shift indices still to be visited; any
            // ImageView goes, including the shadow from an earlier render of a reused child.
            for (int j = frameLayout.getChildCount() - 1; j >= 0; --j) {
                final View child = frameLayout.getChildAt(j);
                if (child instanceof ImageView) {
                    child.setBackgroundDrawable(null);
                    frameLayout.removeViewAt(j);
                }
            }
            final ImageView imageView = new ImageView(this.getContext());
            // The shadow strip is 1.5% of ScreenConfig.screenWidth, truncated: a width of 720
            // gives 10 px (10.8 cast to int).
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) (ScreenConfig.screenWidth * 0.015));
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            imageView.setBackgroundDrawable(new BitmapDrawable(ImageCache.getInstance().getBitmap("dkkj3.0/public/flower_top_shadow.png")));
            imageView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
            frameLayout.addView((View) imageView, (ViewGroup.LayoutParams) layoutParams);
            // The page joins the stack only after its view exists, so its stack index matches its
            // flipper child.
            PageNavigator.getInstance().push(this.currentPage);
            // Clearing busy lets restoreParams show its next alert.
            this.flagAccess("set", false);
            this.updateTransition(this.currentPage);
            // Tabs are added after the content and shadow, so they sit on top of the frame.
            if (this.currentPage != null && this.currentPage.getTabs() != null) {
                this.currentPage.getTabs().applyFullWidth();
                frameLayout.addView(this.currentPage.getTabs().getView());
            }
            this.currentPage.listRoot.setView((View) frameLayout);
            // Binds the content layout to the root of the page now at the stack top, then lays it
            // out.
            this.contentView.setModel(PageNavigator.getInstance().getCurrentPage().listRoot);
            this.contentView.layoutAll();
            headerLayout.setVisibility(View.VISIBLE);
            final PaddedView pageStack = PageNavigator.getInstance().getCurrentPage().pageStack;
            // A page with a pageStack header shows it on a transparent background; otherwise the
            // header is a centered 18sp black TextView with the navigator's subtitle, sized
            // ScreenConfig.listItemHeight tall.
            if (pageStack != null) {
                headerLayout.setBackgroundColor(Color.TRANSPARENT);
                pageStack.applyFullWidth();
                headerLayout.addView(pageStack.getView());
            }
            else {
                final TextView textView = new TextView(this.getContext());
                textView.setTextSize(18.0f);
                textView.setText((CharSequence) PageNavigator.getInstance().getCurrentPage().navigator.getSubtitle());
                textView.setTextColor(Color.BLACK);
                headerLayout.setGravity(Gravity.CENTER);
                final ViewGroup.LayoutParams headerParams = headerLayout.getLayoutParams();
                if (headerParams == null) {
                    headerLayout.setLayoutParams((ViewGroup.LayoutParams) new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenConfig.listItemHeight));
                }
                else {
                    headerParams.width = -1;
                    headerParams.height = ScreenConfig.listItemHeight;
                    headerLayout.setLayoutParams(headerParams);
                }
                headerLayout.addView((View) textView);
            }
            final HorizontalLayoutElement menuBar = PageNavigator.getInstance().getCurrentPage().menuBar;
            // The footer stays hidden unless the menu bar has at least one child.
            if (menuBar != null && menuBar.getChildren().size() > 0) {
                menuBar.applyFullWidth();
                footerLayout.addView(menuBar.getView());
                footerLayout.setVisibility(View.VISIBLE);
            }
            if (this.currentPage != null && this.currentPage.listRoot != null) {
                this.currentPage.listRoot.notifyChanged();
            }
            final String sessionId = PageNavigator.getInstance().getCurrentPage().getSessionId();
            // Pages whose session id contains either action name keep their layer type; all others
            // get a software layer where the release allows it.
            if (sessionId.indexOf("commonPayDealIndex.action") < 0 && sessionId.indexOf("preference_jsp_indexWap.action") < 0) {
                DeviceUtils.enableSoftwareLayer(pageView);
            }
            // Animations are set only on a forward flip: not while a request is pending, not on
            // the first layout, and not when ClientHolder's code is 1; duration stays -1 in those
            // cases.
            if (!((Client) this.getContext()).requestPending && firstLayout == 0 && ClientHolder.getInstance().getCode() != 1) {
                final PageAnimator pageAnimator = new PageAnimator();
                final String enter_ANIM = this.currentPage.getEnter_ANIM();
                Animation animation;
                if (StringUtils.isEmpty(enter_ANIM) || enter_ANIM.equalsIgnoreCase("fromright")) {
                    animation = pageAnimator.createSlideInRight();
                }
                else if (enter_ANIM.equalsIgnoreCase("fromleft")) {
                    animation = pageAnimator.createSlideInLeft();
                }
                else if (enter_ANIM.equalsIgnoreCase("frombottom")) {
                    animation = pageAnimator.createSlideInBottom();
                }
                else if (enter_ANIM.equalsIgnoreCase("fromtop")) {
                    animation = pageAnimator.createSlideInTop();
                }
                else {
                    animation = pageAnimator.createFadeAnimation();
                }
                pageAnimator.addAnimation(animation);
                ((Client) this.context).viewFlipper.setInAnimation(animation);
                // Only the in-animation's duration is returned; the out-animation plays no part in
                // the delay.
                if (animation != null && animation.getDuration() > -1L) {
                    duration = animation.getDuration();
                }
                final String exit_ANIM = this.currentPage.getExit_ANIM();
                Animation outAnimation;
                if (StringUtils.isEmpty(exit_ANIM) || exit_ANIM.equalsIgnoreCase("toleft")) {
                    outAnimation = pageAnimator.createSlideOutUp();
                }
                else if (exit_ANIM.equalsIgnoreCase("toright")) {
                    outAnimation = pageAnimator.createSlideOutRight();
                }
                else if (exit_ANIM.equalsIgnoreCase("tobottom")) {
                    outAnimation = pageAnimator.createSlideOutBottom();
                }
                else if (exit_ANIM.equalsIgnoreCase("totop")) {
                    outAnimation = pageAnimator.createSlideOutTop();
                }
                else {
                    outAnimation = pageAnimator.createFadeAnimation();
                }
                pageAnimator.addAnimation(outAnimation);
                ((Client) this.context).viewFlipper.setOutAnimation(outAnimation);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return duration;
    }

    public void checkContent() {
        if (this.contentView != null) {
            return;
        }
    }

    public void onLoaded() {
    }

    public void onBefore() {
    }

    public void onAfterLoad() {
        if (PageNavigator.getInstance().getCurrentPage() != null) {
            return;
        }
    }

    /**
     * Handles code 5: with a popup of DialogTypes.popupDialogName pending, shows the stored
     * content (index 1 of the get array) as a tip when it is non-empty. pendingPopup is cleared
     * whether or not it matched, so each popup is handled once.
     */
    public void notifyResult() {
        if (DialogTypes.popupDialogName.equals(PageController.pendingPopup)) {
            final String[] params = this.paramsGetSet("get", "", null, null, null);
            if (params != null && !StringUtils.isEmpty(params[1])) {
                LocalFunctions.showTips(new Object[] { params[1] });
            }
        }
        PageController.pendingPopup = null;
    }

    /**
     * Handles code 1: when busy is clear it shows the stored params as an alert, building the top
     * bar first if no page is current, then sets busy so later code-1 messages show nothing until
     * renderPage clears it.
     */
    public void restoreParams() {
        if (!this.flagAccess("get", false)) {
            if (PageNavigator.getInstance().getCurrentPage() == null) {
                ((Client) ClientHolder.getInstance().getListener().getContext()).buildTopBar();
            }
            ((Client) this.getContext()).showAlert(this.paramsGetSet("get", "", null, null, null));
        }
        this.flagAccess("set", true);
    }

    /**
     * Pops like goBack, but the animations reverse the leaving page's own enter and exit effects
     * instead of taking arguments, and the keyboard is not hidden. PageHandler calls this after a
     * failed step.
     */
    public void goBackAnimated() {
        if (PageNavigator.getInstance().getCurrentIndex() > 0) {
            this.navState = 2;
            TouchGate.getInstance().disable();
            this.currentPage = PageNavigator.getInstance().getCurrentPage();
            PageNavigator.getInstance().pop(true);
            this.onBefore();
            this.updateTransition(PageNavigator.getInstance().getCurrentPage());
            this.onAfterLoad();
            ((Client) this.context).dispatchMenuCreate(((Client) this.context).getMenu());
            this.scheduleRefresh(true);
            ((Client) this.getContext()).requestPending = false;
            // currentPage is still the page being left, so its effects decide the reverse motion:
            // an empty or "fromright" enter leaves by sliding out right.
            final String enter_ANIM = this.currentPage.getEnter_ANIM();
            final PageAnimator pageAnimator = new PageAnimator();
            Animation animation;
            if (StringUtils.isEmpty(enter_ANIM) || enter_ANIM.equalsIgnoreCase("fromright")) {
                animation = pageAnimator.createSlideOutRight();
            }
            else if (enter_ANIM.equalsIgnoreCase("fromleft")) {
                animation = pageAnimator.createSlideOutUp();
            }
            else if (enter_ANIM.equalsIgnoreCase("frombottom")) {
                animation = pageAnimator.createSlideOutBottom();
            }
            else if (enter_ANIM.equalsIgnoreCase("fromtop")) {
                animation = pageAnimator.createSlideOutTop();
            }
            else {
                animation = pageAnimator.createFadeAnimation();
            }
            pageAnimator.addAnimation(animation);
            ((Client) this.context).viewFlipper.setOutAnimation(animation);
            final String exit_ANIM = this.currentPage.getExit_ANIM();
            Animation inAnimation;
            // An empty or "toleft" exit comes back by sliding in from the left; unknown names fade
            // on both sides.
            if (StringUtils.isEmpty(exit_ANIM) || exit_ANIM.equalsIgnoreCase("toleft")) {
                inAnimation = pageAnimator.createSlideInLeft();
            }
            else if (exit_ANIM.equalsIgnoreCase("toright")) {
                inAnimation = pageAnimator.createSlideInRight();
            }
            else if (exit_ANIM.equalsIgnoreCase("tobottom")) {
                inAnimation = pageAnimator.createSlideInBottom();
            }
            else if (exit_ANIM.equalsIgnoreCase("totop")) {
                inAnimation = pageAnimator.createSlideInTop();
            }
            else {
                inAnimation = pageAnimator.createFadeAnimation();
            }
            pageAnimator.addAnimation(inAnimation);
            ((Client) this.context).viewFlipper.setInAnimation(inAnimation);
            this.currentPage = PageNavigator.getInstance().getCurrentPage();
            ((Client) this.context).viewFlipper.setDisplayedChild(PageNavigator.getInstance().getCurrentIndex());
            if (PageNavigator.getInstance().getCurrentPage() != null) {
                PageNavigator.getInstance().getCurrentPage().onLoad();
            }
        }
    }

    /**
     * Starts a POST load; unlike request, it keeps the stored postMode.
     */
    public void postRequest() {
        this.isPost = true;
        this.loadUrl("POST", true);
    }

    /**
     * Posts an alert step with first "" and null title, content and last, then cancels the request
     * in flight; open() must have created the request helper first.
     */
    public void refreshPage() {
        this.resetPage("", null, null, null);
        this.requestHelper.cancel();
    }

    /**
     * Refreshes the current page's root, as after one of its components was reloaded.
     */
    public void refresh() {
        if (this.currentPage != null) {
            this.currentPage.listRoot.refreshPage();
        }
    }

    /**
     * Returns the current page's countChanges, or 0 when there is no page or the call throws.
     */
    public int getPageCount() {
        int countChanges = 0;
        try {
            countChanges = PageNavigator.getInstance().getCurrentPage().countChanges();
        }
        catch (Exception ex) {}
        return countChanges;
    }

    public Context getContext() {
        return this.context;
    }

    /** The Client activity that shows the pages, as the context dialogs need. */
    public Activity getActivity() {
        return (Activity) this.context;
    }

    /**
     * Returns SecurityConfig's isSecurityEnabled result, or false when that throws, which makes
     * open() show the lock dialog.
     */
    public boolean isNetworkOk() {
        final SecurityConfig securityConfig = new SecurityConfig();
        boolean securityEnabled = false;
        try {
            securityEnabled = securityConfig.isSecurityEnabled();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return securityEnabled;
    }

    public int getNavState() {
        return this.navState;
    }

    /**
     * Unregisters the receiver through the listener's context, releases the request helper,
     * recycles the content view tree and drops references; afterwards, methods that cast context
     * fail. Nulling handler does not remove messages already queued, and PageHandler's finally
     * block tolerates a null context.
     */
    public void release() {
        if (this.smsReceiver != null) {
            ClientHolder.getInstance().getListener().getContext().unregisterReceiver(this.smsReceiver);
            this.smsReceiver = null;
        }
        if (this.requestHelper != null) {
            this.requestHelper.release();
            this.requestHelper = null;
        }
        this.context = null;
        this.client = null;
        this.currentPage = null;
        this.paint = null;
        final ViewTreeRecycler sessionCleaner = new ViewTreeRecycler();
        if (this.contentView != null) {
            sessionCleaner.clean(this.contentView);
        }
        this.handler = null;
    }

    static {
        PageController.pendingPopup = null;
    }
}
