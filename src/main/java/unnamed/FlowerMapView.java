/*
 * A view that lays out six flower icons and six image slots on a hexagon and splits the circle
 * around its center into six 60-degree touch sectors, so a FlowerTabItem reported at a touch point
 * can be placed into a slot. The constructor builds the header, an optional extra button and the
 * icons, then fills each slot from its entry in LocalStorage. computeLayout sets the center, radii
 * and slot positions, and onDraw then builds the sector regions that dispatchTouch tests. slideOut
 * and slideIn move the view by the header height and switch the sectors between normal and shifted
 * geometry.
 */
package unnamed;

import android.view.View;
import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

public class FlowerMapView extends RelativeLayout {
    public RelativeLayout contentLayout;
    FlowerMarqueeView headerView;
    /**
     * Header bar height, used both as the content's top padding and as the distance slideOut and
     * slideIn move the view.
     */
    int topPadding;
    AnimationHelper animator;
    PopupManager flowerTable;
    /**
     * Set only by computeLayout, once every size is positive and placeSlots has run.
     */
    boolean initialized;
    /**
     * Set true by SlideOutListener when slideOut ends and cleared by slideIn and cancelAnimations;
     * while it is true, drawSector shifts and enlarges the sectors.
     */
    boolean scaled;
    float areaHeight;
    int areaWidth;
    /**
     * Sector radius for the touch regions; computeLayout replaces this starting value with 2.3/5
     * of the layout width.
     */
    int radius;
    /**
     * Distance from the center to each slot's center, roughly 0.7 of radius after computeLayout.
     */
    int innerRadius;
    int layoutHeight;
    int layoutWidth;
    /**
     * computeLayout makes this centerX minus half the layout width, which comes out 0 because the
     * layout width equals the area width and both halves use the same integer division.
     */
    int offsetX;
    int offsetY;
    int centerX;
    int centerY;
    FlowerIconView flower1;
    FlowerIconView flower2;
    FlowerIconView flower3;
    FlowerIconView flower4;
    FlowerIconView flower5;
    FlowerIconView flower6;
    FlowerSlot slot1;
    FlowerSlot slot2;
    FlowerSlot slot3;
    FlowerSlot slot4;
    FlowerSlot slot5;
    FlowerSlot slot6;
    /**
     * Touch sectors filled in by onDraw through drawSector; they start empty, so dispatchTouch
     * matches nothing until the first draw with needsRedraw set.
     */
    Region region1;
    Region region2;
    Region region3;
    Region region4;
    Region region5;
    Region region6;
    public Context context;
    /**
     * Makes onDraw rebuild the regions once; onDraw clears it, and slideIn, cancelAnimations and
     * SlideOutListener set it again.
     */
    boolean needsRedraw;
    boolean paused;
    /**
     * The slot currently hidden under the touch point, paired with its icon; dispatchTouch shows
     * this pair again when the point moves to another sector or leaves them all.
     */
    FlowerSlot selectedSlot;
    FlowerIconView selectedFlower;
    /**
     * True from hideSlot until the next showSlot; while it is true, dispatchTouch neither hides
     * another slot nor changes the selection.
     */
    public boolean busy;

    public FlowerMapView(Context p_context, PopupManager flowerTable) {
        super(p_context);
        this.contentLayout = null;
        this.headerView = null;
        this.topPadding = ScreenConfig.topBarHeight;
        this.animator = new AnimationHelper();
        this.flowerTable = null;
        this.initialized = false;
        this.scaled = false;
        this.areaHeight = 0.0f;
        this.areaWidth = 0;
        this.radius = 400;
        // Starting values only; computeLayout recomputes both from the screen width.
        this.innerRadius = this.radius * 2 / 3;
        this.layoutHeight = 0;
        this.layoutWidth = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.centerX = 0;
        this.centerY = 0;
        this.flower1 = null;
        this.flower2 = null;
        this.flower3 = null;
        this.flower4 = null;
        this.flower5 = null;
        this.flower6 = null;
        this.slot1 = null;
        this.slot2 = null;
        this.slot3 = null;
        this.slot4 = null;
        this.slot5 = null;
        this.slot6 = null;
        this.region1 = new Region();
        this.region2 = new Region();
        this.region3 = new Region();
        this.region4 = new Region();
        this.region5 = new Region();
        this.region6 = new Region();
        this.context = null;
        this.needsRedraw = true;
        this.paused = false;
        this.selectedSlot = null;
        this.selectedFlower = null;
        this.busy = false;
        this.context = p_context;
        // Sets the solid background color for the whole view.
        this.setBackgroundColor(ColorParser.parseColor("#f4f4f4"));
        this.flowerTable = flowerTable;
        this.setGravity(Gravity.CENTER);
        this.contentLayout = new RelativeLayout(p_context);
        // The top padding keeps the content below the header, which is added afterwards aligned to
        // the parent top; the bottom padding is 1% of the screen height.
        this.contentLayout.setPadding(0, this.topPadding, 0, (int) (ScreenConfig.screenHeight * 0.01));
        final RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.contentLayout.setLayoutParams(contentParams);
        this.addView(this.contentLayout);
        (this.headerView = new FlowerMarqueeView(p_context)).setId(20130705);
        final RelativeLayout.LayoutParams p_LayoutParams_topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p_LayoutParams_topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.headerView.setLayoutParams(p_LayoutParams_topParams);
        // The header's height in this style string is tied to ScreenConfig.topBarHeight, the same
        // value used as the content's top padding.
        this.headerView.setStyle(null, null, "fill," + ScreenConfig.topBarHeight, "0,0,0,0", "0,2%,0,pageHeight*0.015", null);
        this.headerView.setBackgroundResource(2130837802);
        this.headerView.refresh();
        this.addView(this.headerView);
        // The extra button is added only when the stored value under this key equals the string
        // "true"; a missing value compares as false.
        if ("true".equals(LocalStorage.getValue((Object) "XYXQY"))) {
            final Button navBarButton = new Button(p_context);
            // Button size is 17.5% by 7.5% of the screen width; for example, a screen 720 px wide
            // gives 126 by 54.
            final RelativeLayout.LayoutParams navBarParams = new RelativeLayout.LayoutParams((int) (ScreenConfig.screenWidth * 0.175), (int) (ScreenConfig.screenWidth * 0.075));
            navBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            navBarParams.addRule(RelativeLayout.BELOW, this.headerView.getId());
            navBarParams.setMargins(0, (int) (ScreenConfig.screenWidth * 0.02), 0, 0);
            navBarButton.setLayoutParams(navBarParams);
            navBarButton.setBackgroundResource(2130837794);
            navBarButton.setOnClickListener(new PaymentButtonListener(this));
            this.addView(navBarButton);
        }
        // setLayerType exists only from API level 11, so older devices skip both calls.
        if (ScreenConfig.sdkVersion >= 11) {
            this.contentLayout.setLayerType(2, null);
            this.setLayerType(2, null);
        }
        // All six slots exist before bindSlot runs, because bindSlot only fills a slot it is
        // given.
        this.slot1 = new FlowerSlot(this, p_context);
        this.slot2 = new FlowerSlot(this, p_context);
        this.slot3 = new FlowerSlot(this, p_context);
        this.slot4 = new FlowerSlot(this, p_context);
        this.slot5 = new FlowerSlot(this, p_context);
        this.slot6 = new FlowerSlot(this, p_context);
        // Each icon gets its drawable resource, then bindSlot gives the matching slot its index
        // and saved data. The index must equal the icon number, since getFlowerView and the
        // storage keys are looked up by it.
        this.flower1 = new FlowerIconView(p_context, 2130837807);
        this.bindSlot(this.slot1, 1);
        this.flower2 = new FlowerIconView(p_context, 2130837898);
        this.bindSlot(this.slot2, 2);
        this.flower3 = new FlowerIconView(p_context, 2130837892);
        this.bindSlot(this.slot3, 3);
        this.flower4 = new FlowerIconView(p_context, 2130837724);
        this.bindSlot(this.slot4, 4);
        this.flower5 = new FlowerIconView(p_context, 2130837717);
        this.bindSlot(this.slot5, 5);
        this.flower6 = new FlowerIconView(p_context, 2130837867);
        this.bindSlot(this.slot6, 6);
        // Only the icons are added here; the slots join the content later through positionSlot or
        // showSlot.
        this.contentLayout.addView(this.flower1);
        this.contentLayout.addView(this.flower2);
        this.contentLayout.addView(this.flower3);
        this.contentLayout.addView(this.flower4);
        this.contentLayout.addView(this.flower5);
        this.contentLayout.addView(this.flower6);
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw run and build the
        // sector regions.
        this.setWillNotDraw(false);
        this.setClickable(true);
        this.setAnimationCacheEnabled(true);
        this.setChildrenDrawnWithCacheEnabled(true);
        this.setDrawingCacheEnabled(true);
        this.setDrawingCacheQuality(524288);
    }

    /**
     * Writes the four values as one quoted, comma-separated line, the format
     * FlowerSlot.parseConfig splits back, and updates the slot's fields in the same step. A
     * slotIndex outside 1 to 6 updates the fields but saves nothing.
     */
    private void saveSlotData(final FlowerSlot slot, final FlowerTabItem flowerTabItem) {
        final String prefStr = "\"" + flowerTabItem.image + "\",\"" + flowerTabItem.imagePressed + "\",\"" + flowerTabItem.url + "\",\"" + flowerTabItem.onClickUrl + "\"";

        slot.imageUrl = flowerTabItem.image;
        slot.pressedImageUrl = flowerTabItem.imagePressed;
        slot.pageUrl = flowerTabItem.url;
        slot.clickUrl = flowerTabItem.onClickUrl;
        switch (slot.slotIndex) {
            case 1 : {
                LocalStorage.putValue("MAPFLOWER1", prefStr);
                break;
            }
            case 2 : {
                LocalStorage.putValue("MAPFLOWER2", prefStr);
                break;
            }
            case 3 : {
                LocalStorage.putValue("MAPFLOWER3", prefStr);
                break;
            }
            case 4 : {
                LocalStorage.putValue("MAPFLOWER4", prefStr);
                break;
            }
            case 5 : {
                LocalStorage.putValue("MAPFLOWER5", prefStr);
                break;
            }
            case 6 : {
                LocalStorage.putValue("MAPFLOWER6", prefStr);
                break;
            }
        }
    }

    /**
     * Maps a slot index from 1 to 6 to its icon; any other index returns null, which FlowerSlot
     * checks before animating.
     */
    public FlowerIconView getFlowerView(final int index) {
        FlowerIconView result = null;
        switch (index) {
            case 1 : {
                result = this.flower1;
                break;
            }
            case 2 : {
                result = this.flower2;
                break;
            }
            case 3 : {
                result = this.flower3;
                break;
            }
            case 4 : {
                result = this.flower4;
                break;
            }
            case 5 : {
                result = this.flower5;
                break;
            }
            case 6 : {
                result = this.flower6;
                break;
            }
        }
        return result;
    }

    /**
     * Worked example: with a width of 720, an area height of 1000 and a top bar of 100, centerX is
     * 360 and centerY is 500. layoutHeight is 900, radius is (int)(720*2.3/5) = 331, innerRadius
     * is (int)(331*2.1/3) = 231, offsetX is 0 and offsetY is 500 - 450 = 50.
     */
    public void computeLayout() {
        this.areaWidth = ScreenConfig.screenWidth;
        // The area height is ScreenConfig.marginRight minus the bottom bar and item heights.
        this.areaHeight = ScreenConfig.marginRight - ScreenConfig.bottomBarHeight - ScreenConfig.itemHeight;
        AppLog.logDebug("test", "Status_height=" + ScreenConfig.marginTop + ",dkkj_title=" + ScreenConfig.bottomBarHeight + ",dkkj_marquee_height=" + ScreenConfig.topBarHeight + ",dkkj_flowerItem=" + ScreenConfig.itemHeight);
        AppLog.logInfo("test", this.areaWidth + ",y=" + this.areaHeight);
        this.centerX = this.areaWidth / 2;
        this.centerY = (int) this.areaHeight / 2;
        this.layoutWidth = this.areaWidth;
        this.layoutHeight = (int) this.areaHeight - ScreenConfig.topBarHeight;
        AppLog.logInfo("test", "flowerWidth=" + this.layoutWidth + ",y=" + this.layoutHeight);
        this.radius = (int) (this.layoutWidth * 2.3 / 5.0);
        this.innerRadius = (int) (this.radius * 2.1 / 3.0);
        this.offsetX = this.centerX - this.layoutWidth / 2;
        this.offsetY = this.centerY - this.layoutHeight / 2;
        // Slots are placed only when every size is positive, so a call made before ScreenConfig is
        // filled leaves initialized false and the slots unplaced.
        if (this.areaWidth > 0 && this.areaHeight > 0.0f && this.layoutWidth > 0 && this.layoutHeight > 0) {
            this.placeSlots();
            this.initialized = true;
        }
    }

    // Builds a pie slice between the two angles and stores it as the touch region of the given slot
    public void drawSector(final int slotIndex, final Canvas canvas, float centerX, float centerY, float radius, final float startAngle, final float endAngle) {
        final Path sectorPath = new Path();
        // While scaled, the center moves to 90% of x and 110% of y and the radius grows by 10%;
        // for example, center (360,500) with radius 331 becomes (324,550) with radius 364.
        if (this.scaled) {
            centerX = (float) (0.9 * centerX);
            centerY = (float) (1.1 * centerY);
            radius = (float) (1.1 * radius);
        }
        sectorPath.moveTo(centerX, centerY);
        // Angles are in degrees, and because screen y grows downward they run clockwise from the
        // positive x axis. When filled, the closed triangle to both arc ends plus the arc contour
        // cover the whole slice.
        sectorPath.lineTo((float) (centerX + radius * Math.cos(startAngle * 3.141592653589793 / 180.0)), (float) (centerY + radius * Math.sin(startAngle * 3.141592653589793 / 180.0)));
        sectorPath.lineTo((float) (centerX + radius * Math.cos(endAngle * 3.141592653589793 / 180.0)), (float) (centerY + radius * Math.sin(endAngle * 3.141592653589793 / 180.0)));
        sectorPath.close();
        sectorPath.addArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), startAngle, endAngle - startAngle);
        final RectF bounds = new RectF();
        // These bounds become the clip in setRegionPath, so the region covers only the slice's
        // bounding rectangle.
        sectorPath.computeBounds(bounds, true);
        switch (slotIndex) {
            case 1 : {
                this.setRegionPath(this.region1, sectorPath, bounds);
                break;
            }
            case 2 : {
                this.setRegionPath(this.region2, sectorPath, bounds);
                break;
            }
            case 3 : {
                this.setRegionPath(this.region3, sectorPath, bounds);
                break;
            }
            case 4 : {
                this.setRegionPath(this.region4, sectorPath, bounds);

                break;
            }
            case 5 : {
                this.setRegionPath(this.region5, sectorPath, bounds);
                break;
            }
            case 6 : {
                this.setRegionPath(this.region6, sectorPath, bounds);
                break;
            }
        }
    }

    void setRegionPath(final Region region, final Path sectorPath, final RectF bounds) {
        // Region.setPath keeps only the part of the path inside the clip and turns the slice into
        // a pixel region for contains tests; the float bounds are truncated to ints.
        region.setPath(sectorPath, new Region((int) bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
    }

    /**
     * Undoes hideSlot: it clears busy, plays flower_scalesmall on the icon and puts the slot back
     * into the content layout. The indexOfChild check stops a second call from adding the slot
     * twice.
     */
    public void showSlot(final FlowerIconView flower, final FlowerSlot slot) {
        this.busy = false;
        final Animation showAnim = AnimationUtils.loadAnimation(this.context, R.anim.flower_scalesmall);
        flower.startAnimation(showAnim);
        if (this.contentLayout.indexOfChild(slot) == -1) {
            this.contentLayout.addView(slot);
        }
        this.invalidate();
    }

    /**
     * The index is stored before parseConfig so that later calls (positionSlot, saveSlotData,
     * getFlowerView) can rely on it; an index outside 1 to 6 skips parseConfig, leaving the slot
     * without size params or a click listener.
     */
    public void bindSlot(final FlowerSlot slot, final int slotIndex) {
        slot.slotIndex = slotIndex;
        switch (slotIndex) {
            case 1 : {
                slot.parseConfig((String) LocalStorage.getValue((Object) "MAPFLOWER1"));
                break;
            }
            case 2 : {
                slot.parseConfig((String) LocalStorage.getValue((Object) "MAPFLOWER2"));
                break;
            }
            case 3 : {
                slot.parseConfig((String) LocalStorage.getValue((Object) "MAPFLOWER3"));
                break;
            }
            case 4 : {
                slot.parseConfig((String) LocalStorage.getValue((Object) "MAPFLOWER4"));
                break;
            }
            case 5 : {
                slot.parseConfig((String) LocalStorage.getValue((Object) "MAPFLOWER5"));
                break;
            }
            case 6 : {
                slot.parseConfig((String) LocalStorage.getValue((Object) "MAPFLOWER6"));
                break;
            }
        }
    }

    public void positionSlot(final FlowerSlot slot, final int centerX, final int centerY) {
        final Bitmap bitmap = slot.bitmap;
        // adjustTop is about 1.4% of the screen width, reduced by about 0.56% for the three upper
        // slots 1, 2 and 6; a width of 720 gives 10, or 10 - 4 = 6 for those slots.
        int adjustTop = (int) (ScreenConfig.screenWidth * 0.01389);
        if (slot.slotIndex == 1 || slot.slotIndex == 2 || slot.slotIndex == 6) {
            adjustTop -= (int) (ScreenConfig.screenWidth * 0.00556);
        }
        // A slot without a bitmap is left unplaced; setSlotFromView calls placeSlots again once it
        // gives such a slot its first bitmap.
        if (bitmap != null) {
            if (this.indexOfChild(slot) == -1) {
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = centerX - bitmap.getWidth() / 2;
                // Centers the bitmap on the point, then raises it by adjustTop; for example,
                // center (360,269), a 148x140 bitmap and adjustTop 6 give a left of 286 and a top
                // of 269 - 70 - 6 = 193.
                layoutParams.topMargin = centerY - bitmap.getHeight() / 2 - adjustTop;
                // New params are applied only when the slot is not yet in the content layout; a
                // slot already there keeps its current position.
                if (this.contentLayout.indexOfChild(slot) == -1) {
                    this.contentLayout.addView(slot, layoutParams);
                    slot.bringToFront();
                }
            }
            else {
                // Reuses the slot's existing params and changes only the two margins in place.
                final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)slot.getLayoutParams();
                layoutParams2.leftMargin = centerX - bitmap.getWidth() / 2;
                layoutParams2.topMargin = centerY - bitmap.getHeight() / 2 - adjustTop;
            }
        }
    }

    /**
     * Copies the item's background bitmap into the slot. It is scaled to the size of the slot's
     * current bitmap, or kept at the source size when the slot has none yet. The item's background
     * must be a BitmapDrawable, or the cast throws.
     */
    public void setSlotFromView(final FlowerSlot slot, final FlowerTabItem sourceItem) {
        final Drawable d = sourceItem.getBackground();
        final Bitmap srcBitmap = ((BitmapDrawable) d).getBitmap();
        if (srcBitmap == null) {
            AppLog.logVerbose("SFlowerManager", "changeFlowerHeat_bmp==null");
        } else {
            Bitmap scaledBmp;
            if (slot.bitmap == null) {
                scaledBmp = UiHelper.getInstance().scaleBitmap(srcBitmap, srcBitmap.getWidth(), srcBitmap.getHeight());
                AppLog.logVerbose("SFlowerManager", "bmp.getWidth()" + srcBitmap.getWidth() + ", bmp.getHeight()=" + srcBitmap.getHeight());
            }
            else {
                scaledBmp = UiHelper.getInstance().scaleBitmap(srcBitmap, slot.bitmap.getWidth(), slot.bitmap.getHeight());
            }
            if (scaledBmp != null) {
                SoundEffectManager.vibrate(100);
                // The first bitmap given to an empty slot triggers placeSlots, so that slot is
                // positioned and added; later calls only swap the image. The new values are then
                // saved, so bindSlot restores them on the next construction.
                if (slot.bitmap == null) {
                    slot.bitmap = scaledBmp;
                    this.placeSlots();
                }
                slot.bitmap = scaledBmp;
                slot.setImageBitmap(slot.bitmap);
                this.saveSlotData(slot, sourceItem);
            }
        }
    }

    /**
     * The point is tested against regions built in this view's coordinates. The first sector that
     * contains it hides its slot and becomes the selection, after any other selected slot is shown
     * again. A point outside every sector restores the selected slot, and action 1 (up) copies the
     * item into the selected slot and shows it.
     */
    public void dispatchTouch(final FlowerTabItem flowerTabItem, final int touchX, final int touchY, final int action) {
        if (this.region1.contains(touchX, touchY)) {
            if (this.selectedSlot != null && this.selectedSlot != this.slot1) {
                this.showSlot(this.selectedFlower, this.selectedSlot);
            }
            // showSlot just above has cleared busy, so moving into a new sector always hides its
            // slot; staying in the same sector leaves busy true from the earlier hideSlot, so
            // nothing changes.
            if (!this.busy) {
                this.hideSlot(this.flower1, this.slot1);
                this.selectedSlot = this.slot1;
                this.selectedFlower = this.flower1;
            }
        }
        else if (this.region2.contains(touchX, touchY)) {
            if (this.selectedSlot != null && this.selectedSlot != this.slot2) {
                this.showSlot(this.selectedFlower, this.selectedSlot);
            }
            if (!this.busy) {
                this.hideSlot(this.flower2, this.slot2);
                this.selectedSlot = this.slot2;
                this.selectedFlower = this.flower2;
            }
        }
        else if (this.region3.contains(touchX, touchY)) {
            if (this.selectedSlot != null && this.selectedSlot != this.slot3) {
                this.showSlot(this.selectedFlower, this.selectedSlot);
            }
            if (!this.busy) {
                this.hideSlot(this.flower3, this.slot3);
                this.selectedSlot = this.slot3;
                this.selectedFlower = this.flower3;
            }
        }
        else if (this.region4.contains(touchX, touchY)) {
            if (this.selectedSlot != null && this.selectedSlot != this.slot4) {
                this.showSlot(this.selectedFlower, this.selectedSlot);
            }
            if (!this.busy) {
                this.hideSlot(this.flower4, this.slot4);
                this.selectedSlot = this.slot4;
                this.selectedFlower = this.flower4;
            }
        }
        else if (this.region5.contains(touchX, touchY)) {
            if (this.selectedSlot != null && this.selectedSlot != this.slot5) {
                this.showSlot(this.selectedFlower, this.selectedSlot);
            }
            if (!this.busy) {
                this.hideSlot(this.flower5, this.slot5);
                this.selectedSlot = this.slot5;
                this.selectedFlower = this.flower5;
            }
        }
        else if (this.region6.contains(touchX, touchY)) {
            if (this.selectedSlot != null && this.selectedSlot != this.slot6) {
                this.showSlot(this.selectedFlower, this.selectedSlot);
            }
            if (!this.busy) {
                this.hideSlot(this.flower6, this.slot6);
                this.selectedSlot = this.slot6;
                this.selectedFlower = this.flower6;
            }
        }
        else if (this.selectedSlot != null) {
            this.showSlot(this.selectedFlower, this.selectedSlot);
            this.selectedSlot = null;
        }
        // On release over a sector, the slot takes the item's image and links, reappears, and the
        // selection is cleared for the next touch.
        if (action == 1 && this.selectedSlot != null) {
            this.setSlotFromView(this.selectedSlot, flowerTabItem);
            this.showSlot(this.selectedFlower, this.selectedSlot);
            this.selectedSlot = null;
        }
    }

    // Places the six slots on a hexagon around the center, 60 degrees apart
    void placeSlots() {
        final int centerX = this.centerX - this.offsetX;
        // Slot 1 sits innerRadius above the middle of the layout height and slot 4 the same
        // distance below it; slots 2 and 3 sit to the right, and slots 6 and 5 to the left, offset
        // by innerRadius*cos and above or below by innerRadius*sin.
        final int centerY = this.layoutHeight / 2 - this.innerRadius;
        this.positionSlot(this.slot1, centerX, centerY);
        // For example, with innerRadius 231, cos is about 200 and sin about 115, so slots 2 and 6
        // sit 115 px above the middle and 200 px right or left of center.
        final double cos = this.innerRadius * Math.cos(0.5235987755982988);
        final double sin = this.innerRadius * Math.sin(0.5235987755982988);
        final int rightX = this.centerX + (int)cos - this.offsetX;
        final int upperY = this.layoutHeight / 2 - (int)sin;
        this.positionSlot(this.slot2, rightX, upperY);
        final int lowerY = this.layoutHeight / 2 + (int)sin;
        this.positionSlot(this.slot3, rightX, lowerY);
        final int centerX2 = this.centerX - this.offsetX;
        final int centerY2 = this.layoutHeight / 2 + this.innerRadius;
        this.positionSlot(this.slot4, centerX2, centerY2);
        final int leftX = this.centerX - this.offsetX - (int)cos;
        this.positionSlot(this.slot5, leftX, lowerY);
        this.positionSlot(this.slot6, leftX, upperY);
    }

    /**
     * Sets busy, plays flower_scalelarge on the icon and removes the slot from the content layout;
     * showSlot reverses all three steps.
     */
    public void hideSlot(final FlowerIconView flower, final FlowerSlot slot) {
        this.busy = true;
        final Animation shrinkAnim = AnimationUtils.loadAnimation(this.context, R.anim.flower_scalelarge);
        flower.startAnimation(shrinkAnim);
        this.contentLayout.removeView(slot);
        this.invalidate();
    }

    /**
     * Moves the whole view up by topPadding and plays the scalesmall animation on the content.
     * When the slide ends, SlideOutListener sets scaled, asks for a region rebuild and hides the
     * header.
     */
    public void slideOut() {
        final SlideOutListener slideOutListener = new SlideOutListener(this);
        final Animation slideAnim = this.animator.createTranslate(0.0f, 0.0f, 0.0f, -this.topPadding, slideOutListener);
        this.startAnimation(slideAnim);
        final Animation contentAnim = AnimationUtils.loadAnimation(this.context, R.anim.scalesmall);
        this.contentLayout.startAnimation(contentAnim);
        this.invalidate();
    }

    /**
     * Reverses slideOut: the header is made visible and brought to the front, the content plays
     * scalelarge, and the view slides from -topPadding back to 0. Clearing scaled and setting
     * needsRedraw makes the next draw build unshifted sectors.
     */
    public void slideIn() {
        this.headerView.setVisibility(View.VISIBLE);
        this.headerView.bringToFront();
        final Animation contentAnim = AnimationUtils.loadAnimation(this.context, R.anim.scalelarge);
        this.contentLayout.startAnimation(contentAnim);
        final Animation slideAnim = this.animator.createTranslate(0.0f, 0.0f, -this.topPadding, 0.0f, null);
        this.startAnimation(slideAnim);
        this.scaled = false;
        this.needsRedraw = true;
        this.invalidate();
        this.headerView.getBackground().invalidateSelf();
    }

    /**
     * Stops both animations at once and leaves the same state slideIn ends with, but without
     * animating.
     */
    public void cancelAnimations() {
        this.headerView.setVisibility(View.VISIBLE);
        this.clearAnimation();
        this.contentLayout.clearAnimation();
        this.scaled = false;
        this.needsRedraw = true;
    }

    public void pauseHeader() {
        if (this.headerView != null) {
            this.headerView.stop();
        }
    }

    public void resumeHeader() {
        if (this.headerView != null) {
            this.headerView.start();
        }
    }

    /**
     * Call this only when the view is finished with: dispatchTouch and drawSector use the regions
     * set to null here, and the header and content layout are released as well.
     */
    public void release() {
        if (this.headerView != null) {
            this.headerView.release();
            this.headerView = null;
        }
        this.animator = null;
        this.flowerTable = null;
        this.flower1 = null;
        this.flower2 = null;
        this.flower3 = null;
        this.flower4 = null;
        this.flower5 = null;
        this.flower6 = null;
        this.slot1 = null;
        this.slot2 = null;
        this.slot3 = null;
        this.slot4 = null;
        this.slot5 = null;
        this.slot6 = null;
        this.region1 = null;
        this.region2 = null;
        this.region3 = null;
        this.region4 = null;
        this.region5 = null;
        this.region6 = null;
        this.contentLayout.removeAllViews();
        this.contentLayout.setBackgroundDrawable(null);
        this.contentLayout = null;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // While this PopupManager flag is set, the view's own onDraw and the region rebuild are
        // both skipped.
        if (PopupManager.initialized) {
            AppLog.logDebug("test", "FlowerTable.isflowerItemDraging");
        }
        else {
            super.onDraw(canvas);
            // Regions are rebuilt once per needsRedraw and never while the popup table is showing.
            // The six slices run clockwise from slot 3 at 0 degrees, so slot 1 covers 240 to 300
            // degrees, the slice straight above center, which matches its place on the hexagon.
            if (!this.flowerTable.showing && this.needsRedraw) {
                this.needsRedraw = false;
                AppLog.logInfo("test", "+++++++++++++++++++++++++++++onDraw");
                this.drawSector(3, canvas, (float)this.centerX, (float)this.centerY, (float)this.radius, 0.0f, 60.0f);
                this.drawSector(4, canvas, (float)this.centerX, (float)this.centerY, (float)this.radius, 60.0f, 120.0f);
                this.drawSector(5, canvas, (float)this.centerX, (float)this.centerY, (float)this.radius, 120.0f, 180.0f);
                this.drawSector(6, canvas, (float)this.centerX, (float)this.centerY, (float)this.radius, 180.0f, 240.0f);
                this.drawSector(1, canvas, (float)this.centerX, (float)this.centerY, (float)this.radius, 240.0f, 300.0f);
                this.drawSector(2, canvas, (float)this.centerX, (float)this.centerY, (float)this.radius, 300.0f, 360.0f);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Takes every touch away from the children while the PopupManager animation flag is set,
        // so the slots and the extra button receive no events during it.
        return PopupManager.animationStarted;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A release while that flag is set asks the PopupManager to hide, with no follow-up task.
        if (event.getAction() == 1 && PopupManager.animationStarted) {
            this.flowerTable.hide((Task)null);
        }
        return super.onTouchEvent(event);
    }
}
