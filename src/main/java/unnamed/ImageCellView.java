/*
 * An ImageView bound to an ImageElement. It takes its size from the element's layout width and
 * height, and the element's background helper applies its image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/** 根据image对象生成一个ImageView对象
 *
 */
public class ImageCellView extends ImageView {
    ImageElement item;

    public ImageCellView(Context context, ImageElement item) {
        super(context);
        this.item = item;
    }

    /** 根据css更新图片位置
     *
     */
    public void refresh() {
        // refresh applies the size before redrawing. refreshImage only redraws.
        updateLayoutParams();
        notifyRedraw();
    }

    /** 使用dom更新图片
     *
     */
    public void refreshImage() {
        notifyRedraw();
    }

    /**
     * Keeps any existing LayoutParams, including their subclass and margins, and rewrites only
     * width and height. When there are none, plain ViewGroup.LayoutParams are created.
     */
    public void updateLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(item.getLayoutWidth(), item.getLayoutHeight());
        } else {
            layoutParams.width = item.getLayoutWidth();
            layoutParams.height = item.getLayoutHeight();
        }
        setLayoutParams(layoutParams);
    }

    public void notifyRedraw() {
        // The helper is handed the element, not this view.
        item.getBackgroundHelper().applyBackground(item);
    }

    public Bitmap getBitmap() {
        // The bitmap is looked up by the element's image name.
        return item.getBitmap(item.getImage());
    }
}
