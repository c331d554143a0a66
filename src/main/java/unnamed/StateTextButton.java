/*
 * Button that takes its look from a WidgetStyle as it is touched: the pressed image and press
 * color on down, and the normal image and font color on up or cancel. Images are loaded through
 * the capture activity, and every event still reaches Button, so click handling is unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Button;

import project.zxing.NewCaptureActivity;

public class StateTextButton extends Button
{
        public boolean onTouchEvent(MotionEvent event)
        {
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                     {
                         String imagePath = style.getPressImage();
                         // An empty image path keeps the current background, but the text color is
                         // still switched.
                         if(!StringUtils.isEmpty(imagePath))
                             setBackgroundDrawable(activity.loadDrawable(imagePath));
                         setTextColor(style.getFontPressColor());
                     }
                    break;

                case MotionEvent.ACTION_UP:
                     {
                         String imagePath = style.getImage();
                         if(!StringUtils.isEmpty(imagePath))
                             setBackgroundDrawable(activity.loadDrawable(imagePath));
                         setTextColor(style.getFontColor());
                     }
                    break;

                // Cancel restores the same normal state as up, so a touch taken away by a parent
                // does not leave the button looking pressed.
                case MotionEvent.ACTION_CANCEL:
                     {
                         String imagePath = style.getImage();
                         if(!StringUtils.isEmpty(imagePath))
                             setBackgroundDrawable(activity.loadDrawable(imagePath));
                         setTextColor(style.getFontColor());
                     }
                   break;
            }
            // Returning Button's own result keeps click and focus behaviour intact.
            return super.onTouchEvent(event);
        }

        final WidgetStyle style;
        final NewCaptureActivity activity;

        public StateTextButton(NewCaptureActivity captureActivity, Context context, WidgetStyle widgetStyle)
        {
            super(context);
            activity = captureActivity;
            style = widgetStyle;
        }
}
