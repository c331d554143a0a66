/*
 * An image slot owned by FlowerMapView that fills itself from a saved entry of four quoted,
 * comma-separated values and sizes itself from a width and height spec. On click it opens its
 * click URL or, failing that, its page URL. While it is pressed it animates the icon with the same
 * index in its owner, and it reverses that on release or cancel. Touches and clicks are ignored
 * while the PopupManager animation flag is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

class FlowerSlot extends ImageView {
    final FlowerMapView owner;
    public String tag;
    public String imageUrl;
    public String pressedImageUrl;
    public String pageUrl;
    public String clickUrl;
    private BitmapDrawable normalDrawable;
    private BitmapDrawable pressedDrawable;
    public Bitmap bitmap;
    public int slotIndex;
    /**
     * Width and height expressions, each parsed by UiHelper.parseSize against the screen width and
     * screen height respectively.
     */
    String sizeSpec;

    public FlowerSlot(FlowerMapView owner, Context context) {
        super(context);
        this.tag = null;
        this.imageUrl = null;
        this.pressedImageUrl = null;
        this.pageUrl = null;
        this.clickUrl = null;
        this.normalDrawable = null;
        this.pressedDrawable = null;
        this.bitmap = null;
        this.slotIndex = 0;
        this.sizeSpec = "pageWidth*0.205,pageWidth*0.194";
        this.owner = owner;
        setClickable(true);
        if (ScreenConfig.sdkVersion >= 11) {
            setLayerType(2, null);
        }
    }

    /**
     * clickUrl takes priority over pageUrl. A value counts only if it is non-empty after trimming
     * and is not the text "null"; if neither counts, nothing opens.
     */
    public void openLink() {
        if (PopupManager.animationStarted) {
            return;
        }
        if (!StringUtils.isEmpty(this.clickUrl) && !"".equals(this.clickUrl.trim()) && !this.clickUrl.equalsIgnoreCase("null")) {
            UiHelper.getInstance().handleYinlianUrl(this.owner.context, this.clickUrl);
        } else if (!StringUtils.isEmpty(this.pageUrl) && !"".equals(this.pageUrl.trim()) && !this.pageUrl.equalsIgnoreCase("null")) {
            ActivityNavigator.openUrl(ClientHolder.getInstance().getDkkjClient(), "PageRequestCount_Flower", pageUrl);
        }
    }

    /**
     * Reverses the saveSlotData format by turning quotes into spaces and trimming them off; an
     * empty input keeps the current field values.
     */
    public void parseConfig(String p_savedSlotInfo) {
        if (!StringUtils.isEmpty(p_savedSlotInfo)) {
            // Fewer than four fields make the indexing below throw.
            final String[] items = p_savedSlotInfo.split(",");
            this.imageUrl = items[0].replace('\"', ' ').trim();
            this.pressedImageUrl = items[1].replace('\"', ' ').trim();
            this.pageUrl = items[2].replace('\"', ' ').trim();
            this.clickUrl = items[3].replace('\"', ' ').trim();
        }

        final LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!StringUtils.isEmpty(this.sizeSpec)) {
            final String[] sizeParts = this.sizeSpec.split(",");
            // The size is applied only when the spec has exactly two parts; otherwise the params
            // stay WRAP_CONTENT.
            if (sizeParts.length == 2) {
                final int w = UiHelper.getInstance().parseSize(sizeParts[0], ScreenConfig.screenWidth);
                final int h = UiHelper.getInstance().parseSize(sizeParts[1], ScreenConfig.screenHeight);
                slotParams.width = w;
                slotParams.height = h;
            }
        }
        setLayoutParams(slotParams);

        this.normalDrawable = UiHelper.getInstance().loadDrawable(this.owner.context, this.imageUrl);
        this.pressedDrawable = UiHelper.getInstance().loadDrawable(this.owner.context, this.pressedImageUrl);

        // Without a normal drawable the slot keeps its previous bitmap, which is null for a new
        // slot, so positionSlot will not place it.
        if (this.normalDrawable != null) {
            this.bitmap = this.normalDrawable.getBitmap();
            // Scaling to the slot size here means setSlotFromView later rescales new images to
            // this same size.
            this.bitmap = new BitmapScaler().scaleBitmap(this.bitmap, slotParams.width, slotParams.height);
            setImageBitmap(this.bitmap);
            ClientHolder.getInstance().getDkkjClient().drawableList.add(new BitmapDrawable(this.bitmap));
            ClientHolder.getInstance().getDkkjClient().viewList.add(this);
        }

        setOnClickListener(new SlotClickListener(this));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;
        if (!PopupManager.animationStarted) {
            AppLog.logInfo("test", "" + event.getAction());
            if (event.getAction() == 0) {
                final Animation shrinkAnim = AnimationUtils.loadAnimation(this.owner.context, R.anim.flower_scalelarge);
                shrinkAnim.setFillAfter(true);
                final FlowerIconView flowerView = this.owner.getFlowerView(this.slotIndex);
                if (flowerView != null) {
                    flowerView.startAnimation(shrinkAnim);
                }
            } else if (event.getAction() == 3 || event.getAction() == 1) {
                final Animation growAnim = AnimationUtils.loadAnimation(this.owner.context, R.anim.flower_scalesmall);
                growAnim.setFillAfter(true);
                final FlowerIconView flowerView = this.owner.getFlowerView(this.slotIndex);
                if (flowerView != null) {
                    flowerView.startAnimation(growAnim);
                }
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }
}
