/*
 * A vertical linear view that draws a nine-patch shadow bitmap from the image cache beneath its
 * children. Once refresh is called, it hosts a tiled, rounded grid background holding an
 * ItemLayout for its owning ShadowListContainer. The grid's slice insets are fixed on narrow
 * screens and scale with screen width on wider ones. recycle drops the context, the grid and the
 * cached shadow patch.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;

public class ShadowLinearDiv extends DkkjLinearDiv {
    Context context = null;
    int orientation = LinearLayout.VERTICAL;
    DkkjRelativeDiv gridDiv = null;
    float cornerRadius = 0;

    /**
     * These defaults are overwritten in the constructor according to screen width.
     */
    int paddingLeft = 20;
    int paddingTop = 20;
    int paddingRight = 20;
    int paddingBottom = 19;

    ShadowListContainer owner = null;
    public ShadowLinearDiv(Context context, ShadowListContainer ownerCmp) {
        super(context);
        owner = ownerCmp;
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setWillNotDraw(false);

        // 圆角
        cornerRadius = 25f;

        // 9slice

        if (ScreenConfig.screenWidth < 1080) {

            // Screens narrower than 1080 keep fixed insets of 20, with 19 at the bottom.
            paddingLeft = 20;
            paddingRight = 20;
            paddingTop = 20;
            paddingBottom = 19;

        } else {

            // The int cast truncates: a width of 1440 gives 41 left and right, 40 top and 38
            // bottom.
            paddingLeft = (int) (ScreenConfig.screenWidth * 0.029);
            paddingRight = (int) (ScreenConfig.screenWidth * 0.029);
            paddingTop = (int) (ScreenConfig.screenWidth * 0.028);
            paddingBottom = (int) (ScreenConfig.screenWidth * 0.027);

        }
    }

    /**
     * Each call adds a fresh grid with its own ItemLayout; ShadowListContainer calls it once,
     * right after construction.
     */
    public void refresh() {
        gridDiv = new DkkjRelativeDiv(context);
        gridDiv.tileMode = "repeat";

        // Insets are passed as left,top,right,bottom, and all four corners use the same radius.
        gridDiv.setAttributesWithCorners("res://dkkj3.0/resolution/bg-grid2.png", null,
                "fill,fill", paddingLeft + "," + paddingTop + "," + paddingRight + "," + paddingBottom, null, new float[]{cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius,},
                null);

        this.addView(gridDiv);

        // The ItemLayout is bound to the owner list and placed inside the grid, so items sit on
        // the grid background.
        ItemLayout itemLayout = new ItemLayout(this.getContext(), owner);
        itemLayout.applyLayout();
        gridDiv.addView(itemLayout);
    }


    @Override
    public void recycle() {

        // Clearing the patch makes the next draw rebuild it from the cached bitmap.
        if (shadowPatch != null) {
            shadowPatch = null;
        }

        // After recycle, refresh must not be called again because context is null.
        context = null;
        if (gridDiv != null) {
            // The grid's children and background are cleared before the grid recycles itself.
            gridDiv.removeAllViews();
            gridDiv.setBackgroundDrawable(null);
            gridDiv.recycle();
            gridDiv = null;
        }
        super.recycle();
    }


    NinePatch shadowPatch = null;

    @Override
    public void draw(Canvas canvas) {
        try {
            // The shadow is painted before super.draw, so the background and children appear on
            // top of it.
            if (canvas != null && ImageCache.getInstance().bitmaps != null) {

                Bitmap drawable = ImageCache.getInstance().bitmaps.get("div_shadow_9");

                if (drawable != null) {
                    // The patch stretches over the view's full bounds.
                    Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight()); // 这里要注意下初始化Rect的位置，不要把Rect参数的位置弄乱了,图片的描绘区域

                    // The patch is built from the first cached bitmap found and reused until
                    // recycle clears it.
                    if (shadowPatch == null) {
                        shadowPatch = new NinePatch(drawable, drawable.getNinePatchChunk(),
                                null);

                    }
                    shadowPatch.draw(canvas, rect);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Children are drawn whenever a canvas exists; a missing cache map or an exception only
        // skips the shadow.
        if (canvas != null) {
            super.draw(canvas);
        }
    }

}
