/*
 * Shows a LinkButtonElement as an underlined text view whose size, colors, font and gravity come
 * from the element's style attributes. The constructor applies the style and layout once. bind
 * only swaps the element and its text, so a caller that needs the new element's style must also
 * call applyStyle and updateLayoutParams. The listener reads the item field when a click happens.
 * Touch handling runs only while the element's enabled state allows it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An underlined text link bound to a LinkButtonElement. Clicks go to TextLinkClickListener, and touches
 * are forwarded to the element's event handler.
 */
public class ClickableTextView extends TextView {
    /**
     * The click listener reads this at click time, so after a rebind a click acts on the new
     * element.
     */
    public LinkButtonElement item;

    View.OnClickListener clickListener = new TextLinkClickListener(this);

    public ClickableTextView(Context c, LinkButtonElement item) {
        super(c);

        this.item = item;
        setOnClickListener(clickListener);

        setGravity(Gravity.CENTER);
        applyStyle();
        updateLayoutParams();
    }

    public void applyStyle() {
        StyleAttributes sa = item.getStyleAttributes();

        // Only "right" and "center" are recognised; any other value, including an empty one, gives
        // left alignment with vertical centring. A null value would throw here.
        String v = sa.getTextAlign();
        if (v.equals("right")) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if (v.equals("center")){
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }
        int textSize = sa.getIntAttr("font-size", 14);
        setTextSize(textSize);
        int textColor = sa.getColorOr("font-color", Color.BLUE);
        setTextColor(textColor);
        int color = sa.getColorOr("background-color", Color.TRANSPARENT);
        setBackgroundColor(color);
        int tStyle = sa.getFontStyle();
        if(tStyle != Typeface.NORMAL) {
        	setTypeface(null,tStyle);
        }
        // An alignment of the form "horizontal,vertical" overrides the text-align gravity. A value
        // without a comma makes tmp[1] throw; the exception is caught, so the gravity set above
        // stays in effect.
        String alignment = item.alignment;
        if(!StringUtils.isEmpty(alignment)) {
        	try {
        		String[] tmp = alignment.split(",");
        		int horizontalGravity = StyleAttributes.horizontalGravity(tmp[0]);
        		int verticalGravity = StyleAttributes.verticalGravity(tmp[1]);
        		int Gravity = horizontalGravity | verticalGravity;
        		setGravity(Gravity);
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }

        TextPaint tp = getPaint();
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be turned on again after it.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tp.setAntiAlias(true);
    }

    public void bind(LinkButtonElement item) {
        this.item = item;

        setText(item.getName());
    }

    public void updateLayoutParams() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(item.getLayoutWidth(), item.getLayoutHeight());
        } else {
            lp.width = item.getLayoutWidth();
            lp.height = item.getLayoutHeight();
        }
        setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled element gets no touches: super is skipped, so no click fires and the
        // element's touch handler is not called.
        if(!StringUtils.isEnabledValue(item.getEnabledState())) {
            return false;
        }
        // The base handling runs first, and its result is returned whatever the element's touch
        // handler does with the same event.
        boolean result = super.onTouchEvent(event);
        //fire event
        item.getBackgroundHelper().dispatchTouch(item, this, event);
        return result;
    }
}
