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
                         String string = style.getPressImage();
                         // An empty press image keeps the current background, but the pressed text
                         // colour is still applied.
                         if(!StringUtils.isEmpty(string))
                             setBackgroundDrawable(activity.loadDrawable(string));
                         // getFontPressColor unboxes a map entry, so a style built with the empty
                         // constructor throws NullPointerException here.
                         setTextColor(style.getFontPressColor());
                     }
                    break;

                case MotionEvent.ACTION_UP:
                     {
                         String string = style.getImage();
                         if(!StringUtils.isEmpty(string))
                             setBackgroundDrawable(activity.loadDrawable(string));
                         setTextColor(style.getFontColor());
                     }
                    break;

                // CANCEL mirrors UP so a touch that is dragged away or intercepted returns to the
                // normal image and colour.
                case MotionEvent.ACTION_CANCEL:
                     {
                         String string = style.getImage();
                         if(!StringUtils.isEmpty(string))
                             setBackgroundDrawable(activity.loadDrawable(string));
                         setTextColor(style.getFontColor());
                     }
                   break;
            }
            return super.onTouchEvent(event);
        }

        final WidgetStyle style;
        final NewCaptureActivity activity;

        public StateTextButton(NewCaptureActivity newcaptureactivity, Context context, WidgetStyle widgetstyle)
        {
            super(context);
            activity = newcaptureactivity;
            style = widgetstyle;
        }
}
