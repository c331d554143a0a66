/*
 * Turns the text children of a DefaultPanel into single-line TextViews that scroll as an endless
 * marquee.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 跑马灯，滚动字幕
 *
 */
public class MarqueeLayout extends LinearLayout {
    DefaultPanel model = null;

    public MarqueeLayout(Context context, DefaultPanel item) {
        super(context);
        this.model = item;
    }

    /**
     * Every child is cast to TextElement and styled, but only index 0 is added to this layout.
     * Null children are skipped, so a null first child means nothing is added.
     */
    public void layoutMarquee() {
        for (int i = 0; i < model.getChildren().size(); i++) {
            TextElement component = (TextElement) model.getChild(i);
            if (null == component) {
                continue;
            }
            component.applyFullWidth();
            TextView tv = (TextView) component.getView();
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee without end.
            tv.setMarqueeRepeatLimit(-1);
            // TextView runs a marquee only while it is focused or selected, which is why it is
            // made focusable in both modes.
            tv.setFocusable(true);
            tv.setSingleLine(true);
            tv.setFocusableInTouchMode(true);
            tv.setHorizontallyScrolling(true);
            if (i == 0) {
                addView(component.getView());
            }
        }
    }
}
