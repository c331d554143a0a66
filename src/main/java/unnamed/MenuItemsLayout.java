package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical item layout whose height grows with its children.
 */
class MenuItemsLayout extends LinearLayout {
    final ScriptMenu menu;

    MenuItemsLayout(ScriptMenu scriptMenu, Context context) {
        super(context);
        this.menu = scriptMenu;
    }

    /**
     * Width comes from the parent spec minus this layout's padding and the child's horizontal margins. Height is
     * exact when it is positive, otherwise unconstrained.
     */
    protected void measureItem(View child, int index, int widthMeasureSpec) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
        // Children without params get a fresh LinearLayout.LayoutParams, so their margins can be
        // read in onMeasure.
        if(lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(lp);
        }
        child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width), lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, 0));
    }

    // Height is the sum of all children's heights and vertical margins plus padding
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        // The width spec's size is used as is, and the height spec is ignored, so the result may
        // exceed the parent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, i, widthMeasureSpec);
            int childHeight = child.getMeasuredHeight() + ((LinearLayout.LayoutParams) child.getLayoutParams()).topMargin;
            // Two 60 px rows with 6 px margins and 10 px padding give 2*(60+12)+20 = 164.
            totalHeight += ((LinearLayout.LayoutParams) child.getLayoutParams()).bottomMargin + childHeight;
        }
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + totalHeight);
    }
}
