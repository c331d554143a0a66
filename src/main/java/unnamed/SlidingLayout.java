/*
 * Slides its content sideways to reveal a menu on the left, by scrolling itself between 0 (closed)
 * and -menuWidth (open). A horizontal drag past the touch slop sets dragState to 1, is intercepted
 * from the children and moves the content directly. On release a Scroller animates to open or
 * closed, and computeScroll applies each step. Every scroll also moves the SlidingMenu's
 * background layer, offset by menuOffset. All touch handling is skipped while PopupManager reports
 * an animation.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lanvelix.MapTag.UITag.SlidingMenu.SlidingMenu;

public class SlidingLayout extends RelativeLayout {

    /**
     * 0 means no drag is in progress; 1 means a horizontal drag owns the touch stream.
     */
    public int dragState = 0;
    private int menuWidth = 200;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private float lastX;
    private float lastY;
    SlidingMenu menu = null;
    /**
     * Extra scroll applied to the menu's background layer; init recomputes it from the screen
     * width.
     */
    int menuOffset = 20;

    private int touchSlop;

    public SlidingLayout(Context context, SlidingMenu container) {
        super(context);
        this.menu = container;
        init();
    }

    private void init() {
        // 3% of screen width, truncated: 1080 pixels gives 32.
        menuOffset = (int) (ScreenConfig.screenWidth * 0.03);
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Acts only at the two rest positions: at 0 it scrolls by -menuWidth to open, and at
     * -menuWidth by +menuWidth to close. Partway through a slide it does nothing.
     */
    public void toggle() {
        int currentScrollX = getScrollX();
        if (currentScrollX == 0) {
            animateTo(-menuWidth);
            // The layout is disabled while open and enabled again when closing.
            setEnabled(false);
        } else if (currentScrollX == -menuWidth) {
            animateTo(menuWidth);
            setEnabled(true);
        }
    }

    public void setMenuWidth(int width) {
        this.menuWidth = width;
    }

    public void setContent(View content) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        addView(content);
    }

    /**
     * Drawing caches stay on only during a drag and are turned off on release or cancel.
     */
    void enableChildCaches() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setDrawingCacheEnabled(true);
        }
    }

    /**
     * to is a distance, not a target: startScroll moves by it from the current scrollX over 500
     * ms.
     */
    void animateTo(int to) {
        int x = getScrollX();
        int delta = to;
        scroller.startScroll(x, getScrollY(), delta, getScrollY(), 500);
        // invalidate starts the redraw loop that drives computeScroll.
        invalidate();
    }

    void disableChildCaches() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setDrawingCacheEnabled(false);
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                // Only real changes are applied, and the background layer follows at x +
                // menuOffset.
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);

                    if (menu != null) {
                        if (menu.backgroundLayer != null) {
                            menu.backgroundLayer.scrollTo(x + menuOffset, 0);
                        }
                    }
                }

                // Invalidating on every step keeps computeScroll running until the scroller
                // finishes.
                invalidate();
            }
        }
    }

    public boolean isOpen() {
        // Exact match, so a partly open menu counts as closed.
        return getScrollX() == -menuWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Moves during an ongoing drag stay intercepted
        boolean intercept = true;

        if (PopupManager.animationStarted) {
            return false;
        }

        // A move while dragState is already 1 skips this block and stays intercepted.
        if (event.getAction() != MotionEvent.ACTION_MOVE || dragState == 0) {
            final float x = event.getX();
            final float y = event.getY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;

                    // When fully open, every down is taken so onTouchEvent can choose between
                    // closing and passing the touch through.
                    if (getScrollX() == -menuWidth) {
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    final int xDiff = (int) Math.abs(x - lastX);
                    final int yDiff = (int) Math.abs(y - lastY);
                    boolean xVert = xDiff > touchSlop;
                    boolean yVert = yDiff > touchSlop;

                    // Only horizontal movement starts a drag; purely vertical movement leaves the
                    // touches with the children.
                    if (xVert || yVert) {
                        if (xVert) {
                            dragState = 1;
                            enableChildCaches();
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    disableChildCaches();
                    dragState = 0;
                    break;
            }

            if (dragState == 0) {
                intercept = false;
            } else {
                intercept = true;
            }
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily and fed each event, the down included, so the release
        // velocity covers the whole gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        if (PopupManager.animationStarted) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down during an animation is consumed so it cannot start a new gesture
                // mid-slide.
                if (!scroller.isFinished()) {
                    return true;
                }

                lastX = x;
                lastY = y;

                if (getScrollX() == -menuWidth) {
                    // When open, a down on the visible menu strip (x below menuWidth) is declined
                    // so the menu's own views get it.
                    if (lastX < menuWidth) {
                        return false;
                    }
                }

                AppLog.logDebug("ad", "ACTION_DOWN");
                break;

            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - lastX);
                final int yDiff = (int) Math.abs(y - lastY);
                boolean xvert = xDiff > touchSlop;
                boolean yvert = yDiff > touchSlop;

                if (xvert) {
                    dragState = 1;
                    enableChildCaches();
                }

                if (dragState == 1) {
                    // Moving the finger right makes offsetX negative and scrollX smaller, which
                    // opens the menu: from scrollX -50, a move from x 100 to 130 gives half -80.
                    float offsetX = lastX - x;
                    float half = 0;
                    lastX = x;
                    half = getScrollX() + offsetX;
                    float menu = -menuWidth;

                    // Keep the content between fully closed (0) and fully open (-menuWidth)
                    if (half > 0) {
                        half = 0;
                    } else if (half < menu) {
                        half = menu;
                    }

                    scrollTo((int) half, getScrollY());

                    if (this.menu != null) {
                        if (this.menu.backgroundLayer != null) {
                            this.menu.backgroundLayer.scrollTo((int) half + menuOffset, 0);
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (dragState == 1) {
                    final VelocityTracker tracker = velocityTracker;
                    // Velocity in pixels per 100 ms, positive to the right.
                    tracker.computeCurrentVelocity(100);
                    int xVel = (int) tracker.getXVelocity();
                    int scrollX = getScrollX();
                    int dragD = 0;

                    // A rightward fling opens, a leftward one closes, and otherwise the nearer end
                    // wins: with menuWidth 200 and scrollX -120, -120 < -100, so dragD is -80 and
                    // the content ends at -200.
                    if (xVel > 1) {
                        dragD = -menuWidth - scrollX;
                    } else if (xVel < -1) {
                        dragD = -scrollX;
                    } else if (scrollX < -menuWidth / 2) {
                        dragD = -menuWidth - scrollX;
                    } else {
                        dragD = -scrollX;
                    }

                    animateTo(dragD);

                    // The tracker is recycled only after a drag; after a tap it is kept for the
                    // next gesture.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                } else {
                    // A tap to the right of the menu while open closes it; break skips the reset
                    // because dragState is already 0.
                    if (getScrollX() == -menuWidth) {
                        if (lastX > menuWidth) {
                            toggle();
                            break;
                        }
                    }
                }

                dragState = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                dragState = 0;
                break;
        }

        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // postInvalidate makes every programmatic scroll redraw, including ones from outside the
        // UI thread.
        super.scrollTo(x, y);
        postInvalidate();
    }
}
