/*
 * A TextView bound to a TextElement. refresh sizes it from the element's layout width and height,
 * styles it from the element's style attributes and sets its text. For a "number" input type it
 * also sets the phone input type. It always reports itself as focused, and touches reach default
 * handling and the background helper only while the element's enabled state is blank.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/** 根据TextElement对象得到一个TextView的视图
 *
 *
 */
public class TextCellView extends TextView {
    public TextElement item = null;

    public TextCellView(Context context, TextElement text) {
        super(context);
        this.item = text;
        this.setClickable(true);
    }

    /**
     * Keeps any existing LayoutParams and their subclass, and rewrites only width and height.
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

    /**
     * text-align defaults to "center,center", with "left" and "top" given to CellAlignment as
     * fallbacks. Words other than left/right or top/bottom map to centre. For example,
     * "right,bottom" gives RIGHT|BOTTOM and "center,top" gives CENTER_HORIZONTAL|TOP.
     */
    public void applyTextStyle() {
        StyleAttributes sa = this.item.getStyleAttributes();
        String align = this.item.getStyleAttributes().getAttrOr("text-align", "center,center");
        CellAlignment ta = new CellAlignment();
        ta.applyAlignment(align, "left", "top");
        int horAlign = Gravity.CENTER_HORIZONTAL;
        int verAlign = Gravity.CENTER_VERTICAL;
        String horAlignStr = ta.getHorizontal();
        String verAlignStr = ta.getVertical();

        if (horAlignStr.equalsIgnoreCase("left")) {
            horAlign = Gravity.LEFT;
        } else if (horAlignStr.equalsIgnoreCase("right")) {
            horAlign = Gravity.RIGHT;
        } else {
            horAlign = Gravity.CENTER_HORIZONTAL;
        }

        if (verAlignStr.equalsIgnoreCase("top")) {
            verAlign = Gravity.TOP;
        } else if (verAlignStr.equalsIgnoreCase("bottom")) {
            verAlign = Gravity.BOTTOM;
        } else {
            verAlign = Gravity.CENTER_VERTICAL;
        }

        // Every branch above picks a non-zero constant, so the gravity is always set.
        if ((horAlign != 0 || verAlign != 0)) {
            this.setGravity(horAlign | verAlign);
        }
        // The size is in scaled pixels, 14 sp when font-size is absent.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, sa.getIntAttr("font-size", 14));
        this.setTextColor(sa.getColorOr("font-color", Color.BLACK)); //黑色
        // A colour of 0, fully transparent, counts as unset, and the existing background is kept.
        int color = sa.getColorOr("background-color", 0); //默认透明
        if (color != 0) {
            this.setBackgroundColor(color);
        }

        // When hint is "true" in any case, the client's shared typeface is used if one is loaded.
        if (this.item.hint != null && "true".equalsIgnoreCase(this.item.hint)) {
            if (ClientHolder.getInstance().getClient().typeface != null) {
                this.setTypeface(ClientHolder.getInstance().getClient().typeface);
                AppLog.logDebug("test", "this.setTypeface");
            }
        }

        // A non-normal style replaces the typeface with the default family in that style,
        // overriding the shared typeface set just above.
        if (sa.getFontStyle() != Typeface.NORMAL) {
            this.setTypeface(null, sa.getFontStyle());
        }
        int maxLine;
        // rows of 1 gives a single line. rows above 1 gives a minimum of 3 lines and a maximum of
        // rows, so rows=5 shows 3 to 5 lines. A missing or non-positive value leaves the line
        // limits alone. Overflowing text ends with an ellipsis.
        if ((maxLine = sa.getIntAttr("rows", -1)) > 0) {
            if (maxLine == 1) {
                this.setSingleLine();
            } else {
                // 控制textview和每页的显示长度
                this.setMinLines(3);
                this.setMaxLines(maxLine);
            }
            this.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void refresh() {
        updateLayoutParams();
        applyTextStyle();
        // A non-empty script label takes priority over the subtitle.
        if (StringUtils.isEmpty(this.item.getScriptLabel())) {
            this.setText(this.item.getSubtitle());
        } else {
            this.setText(this.item.getScriptLabel());
        }
        String inputNumeric = item.getAttributeOrEmpty(AttributeNames.attrInputType);
        // The hyphenated attribute, when non-empty, overrides the plain one. Only "number", in any
        // case, has an effect.
        if (!StringUtils.isEmpty(item.getAttributeOrEmpty(AttributeNames.attrInputTypeHyphen))) {
            inputNumeric = item.getAttributeOrEmpty(AttributeNames.attrInputTypeHyphen);
        }
        if (!StringUtils.isEmpty(inputNumeric)) {
            if ("number".equalsIgnoreCase(inputNumeric)) {
                this.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
    }

    @Override
    public boolean isFocused() {
        // Returns true even when the view does not actually hold focus.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Any non-blank enabled state blocks touches entirely, so neither the default handling nor
        // the background helper sees them.
        if (!StringUtils.isBlank(item.getEnabledState())) {
            return result;
        }
        result = super.onTouchEvent(event);
        // The helper sees the event after the default handling, and the default handling's result
        // is what is returned.
        item.getBackgroundHelper().dispatchTouch(item, this, event);
        return result;
    }
}
