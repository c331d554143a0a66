/*
 * A previous-page arrow that changes its background bitmap while pressed: the pressed image is
 * decoded on ACTION_DOWN and the resting image is restored on ACTION_UP or ACTION_CANCEL, using
 * the owning dialog's context for resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

class PrevButton extends Button {
    final FlipperDialog owner;

    PrevButton(FlipperDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Bitmap backBitmap1 = BitmapFactory.decodeResource(this.owner.context.getResources(), 2130837784);
            BitmapDrawable backDrawable1 = new BitmapDrawable(backBitmap1);
            PrevButton.this.setBackgroundDrawable(backDrawable1);
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // This is the same resource id that FlipperDialog.onCreate uses as the initial
            // background, so releasing returns the arrow to its starting look.
            Bitmap backBitmap1 = BitmapFactory.decodeResource(this.owner.context.getResources(), 2130837781);
            BitmapDrawable backDrawable1 = new BitmapDrawable(backBitmap1);
            PrevButton.this.setBackgroundDrawable(backDrawable1);
        }
        // Passing the event to super keeps normal click detection, so FlipperButtonClickListener
        // still receives the click.
        return super.onTouchEvent(event);
    }
}
