package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Binds touch listener to a view.
 */
public class BitmapTouchBinder {

    public BitmapTouchBinder() {
    }

    /**
     * Constructor with view and bitmap for touch binding.
     */
    public BitmapTouchBinder(View view, Bitmap bitmap) {
        bindTouch(view, bitmap);
    }

    public void bindTouch(View view, Bitmap bitmap) {
        BitmapScaler tool = new BitmapScaler();
        // Derives the pressed-state bitmap with factor 0.0 and hands both bitmaps to the listener.
        // This replaces any earlier touch listener on the view.
        Bitmap pressBitmap = tool.toPressedBitmap(bitmap, 0.0F);
        view.setOnTouchListener(new PressImageTouchListener(pressBitmap, bitmap));
    }
}
