/*
 * A button that changes its background bitmap while pressed: a pressed image is decoded on
 * ACTION_DOWN and the resting image is restored on ACTION_UP or ACTION_CANCEL. Resources come
 * through the owning FlipperDialog's context, and click handling is left to the listener that the
 * dialog attaches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

class ConfirmButton extends Button {
    final FlipperDialog owner;

    ConfirmButton(FlipperDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Bitmap confirmBitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), 2130837508);
            BitmapDrawable confirmDrawable = new BitmapDrawable(confirmBitmap);
            ConfirmButton.this.setBackgroundDrawable(confirmDrawable);
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // This is the same resource id that FlipperDialog.onCreate sets as the initial
            // background, so releasing or cancelling returns the button to its starting look.
            Bitmap confirmBitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), 2130837507);
            BitmapDrawable confirmDrawable = new BitmapDrawable(confirmBitmap);
            ConfirmButton.this.setBackgroundDrawable(confirmDrawable);
        }
        // Passing the event to super keeps Button's normal click detection, so the attached click
        // listener still fires.
        return super.onTouchEvent(event);
    }
}
