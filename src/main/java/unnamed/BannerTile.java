/*
 * A fixed-size, clickable tile that swaps its background between a normal and a pressed bitmap as
 * it is touched. When a touch is released inside the tile, it passes itself to a PopupManager.
 * loadImages must run after both image URLs are set, because it loads the drawables and registers
 * them, and the tile, in the lists of the shared client from ClientHolder. When an overlay page is
 * attached, onDraw asks that client to paint an extra mark based on the page's hasHot flag.
 */
package unnamed;

import android.view.View;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lanvelix.creditspace.DkkjClient;

public class BannerTile extends LinearLayout {
    /**
     * Both URLs start empty and only loadImages reads them, so they must be assigned before it is
     * called.
     */
    public String normalImageUrl;
    public String pressedImageUrl;
    public BitmapDrawable normalDrawable;
    public BitmapDrawable pressedDrawable;
    public TabPage overlay;
    PopupManager flowerTable;
    private Context context;
    /**
     * Touch hit area in the tile's own coordinates, running from the origin to the layout size set
     * in the constructor.
     */
    Rect hitBounds;

    public BannerTile(final Context p_context, final PopupManager flowerTable) {
        super(p_context);
        this.normalImageUrl = "";
        this.pressedImageUrl = "";
        this.normalDrawable = null;
        this.pressedDrawable = null;
        this.overlay = null;
        this.flowerTable = null;
        this.context = null;
        this.hitBounds = null;
        this.context = p_context;
        this.flowerTable = flowerTable;
        // The size comes from the shared ScreenConfig, so every tile gets the same width and
        // height, with the float values truncated to whole pixels.
        this.setLayoutParams(new LinearLayout.LayoutParams((int)ScreenConfig.itemWidth, (int)ScreenConfig.itemHeight));
        // Built from the layout params just set rather than from a measured size, so it matches
        // the tile only while those params stay unchanged.
        this.hitBounds = new Rect(0, 0, this.getLayoutParams().width, this.getLayoutParams().height);
        this.setClickable(true);
        this.setFocusable(true);
    }

    public void loadImages() {
        this.setVisibility(View.VISIBLE);
        this.setClickable(true);
        // The pressed image is loaded before the normal one, and only the normal one becomes the
        // background right away.
        this.pressedDrawable = UiHelper.getInstance().loadDrawable(this.context, this.pressedImageUrl);
        this.normalDrawable = UiHelper.getInstance().loadDrawable(this.context, this.normalImageUrl);
        this.setBackgroundDrawable(this.normalDrawable);
        // The contains checks let repeated calls run without adding the same drawable or view
        // twice; the normal image goes to drawableList and the pressed one to bitmapList.
        if (!ClientHolder.getInstance().getDkkjClient().drawableList.contains(this.normalDrawable)) {
            ClientHolder.getInstance().getDkkjClient().drawableList.add(this.normalDrawable);
        }
        if (!ClientHolder.getInstance().getDkkjClient().bitmapList.contains(this.pressedDrawable)) {
            ClientHolder.getInstance().getDkkjClient().bitmapList.add(this.pressedDrawable);
        }
        if (!ClientHolder.getInstance().getDkkjClient().viewList.contains(this)) {
            ClientHolder.getInstance().getDkkjClient().viewList.add(this);
        }
    }

    void setOverlay(final TabPage p_overlay) {
        this.overlay = p_overlay;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.overlay != null) {
            DkkjClient.drawRights(this.overlay.hasHot, this.getWidth(), canvas, this.context);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent mevent) {
        AppLog.logVerbose("test", "ACTION_begin");
        // Action 0 is ACTION_DOWN, which shows the pressed image at once.
        if (mevent.getAction() == 0) {
            this.setBackgroundDrawable(this.pressedDrawable);
            this.pressedDrawable.invalidateSelf();
            AppLog.logVerbose("test", "ACTION_DOWN");
        } else if (mevent.getAction() == 2) {
            try {
                // Used only when hitBounds is null; it then takes the current background's bounds.
                if (this.hitBounds == null) {
                    this.hitBounds = this.getBackground().getBounds();
                }
                if ((mevent.getX() != 0.0f || mevent.getY() != 0.0f) && !this.hitBounds.contains((int)mevent.getX(), (int)mevent.getY())) {
                    this.setBackgroundDrawable(this.normalDrawable);
                    this.normalDrawable.invalidateSelf();
                    AppLog.logVerbose("test", "ACTION_move_NOT CONTAINS_ return false");
                    return false;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mevent.getAction() == 1) {
            try {
                if (mevent.getX() != 0.0f || mevent.getY() != 0.0f) {
                    if (!this.hitBounds.contains((int)mevent.getX(), (int)mevent.getY())) {
                        this.setBackgroundDrawable(this.normalDrawable);
                        this.normalDrawable.invalidateSelf();
                        AppLog.logVerbose("test", "ACTION_UP_NOT CONTAINS_ return false");
                        return false;
                    }
                    else {
                        AppLog.logVerbose("test", "ACTION_UP_CONTAINS");
                        this.flowerTable.show(this);
                        return true;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mevent.getAction() == 3) {
            this.setBackgroundDrawable(this.normalDrawable);
            this.normalDrawable.invalidateSelf();
            AppLog.logVerbose("test", "ACTION_CANCEL");
        }
        // Down, cancel, moves that stay inside, and any other action all continue to the default
        // View handling.
        return super.onTouchEvent(mevent);
    }
}
