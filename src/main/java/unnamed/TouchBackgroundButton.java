/*
 * Button that uses the capture activity's pressedBitmap as its background while touched and its
 * normalBitmap after release or cancel. Each event wraps the bitmap in a new BitmapDrawable, and
 * every event is still passed on to Button.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

import project.zxing.NewCaptureActivity;

public class TouchBackgroundButton extends Button
{

    /*调整按钮背景*/
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                this.setBackgroundDrawable(new BitmapDrawable(activity.pressedBitmap));
                break;

            case MotionEvent.ACTION_UP:
                this.setBackgroundDrawable(new BitmapDrawable(activity.normalBitmap));
                break;

            // Cancel is handled like up so the pressed background is never left showing.
            case MotionEvent.ACTION_CANCEL:
                this.setBackgroundDrawable(new BitmapDrawable(activity.normalBitmap));
                break;
        }
        return super.onTouchEvent(event);
    }

    final NewCaptureActivity activity;

    public TouchBackgroundButton(NewCaptureActivity capturActivity, Context context)
    {
        super(context);
        activity = capturActivity;
    }
}
