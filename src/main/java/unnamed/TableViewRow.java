package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One table row; kind ("title", "item" or "foot", default "item") decides how onDraw frames it.
 */
class TableViewRow extends LinearLayout
{
    final TableView table;
    final int index;
    public View contentView;
    public View divider;
    String kind;
    int dividerDrawable;
    int cellBackground;
    boolean showDivider;
    int fillColor;
    
    public TableViewRow(TableView table, Context context)
    {
        super(context);
        this.table = table;
        this.index = -1;
        this.dividerDrawable = -1;
        this.cellBackground = -1;
        this.showDivider = true;
        this.fillColor = Color.TRANSPARENT;
        this.setWillNotDraw(false);
        
        // Matches TableView's default cellHeight of 40.
        this.setMinimumHeight(40);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.dividerDrawable = 2130837886;
        this.cellBackground = 2130837887;
        this.kind = "item";
    }
    
    /**
     * contentView and divider always refer to the last cell added. Each divider is 1 px wide and
     * drawn from the table's bitmap cache.
     */
    public void addCell(View cell, int width, boolean last)
    {
        this.contentView = cell;
        this.contentView.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        this.addView(this.contentView);

        if (!last)
        {
            this.divider = new View(this.getContext());
            this.divider.setLayoutParams(new LayoutParams(1, LayoutParams.FILL_PARENT));
            this.divider.setBackgroundDrawable(this.table.getCellDrawable(dividerDrawable, 1, this.table.cellHeight - 1));
            this.addView(this.divider);
        }
    }

    public void setShowDivider(boolean visible)
    {
        this.showDivider = visible;
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint;
        // Title rows round only the top corners; the radii array lists x,y pairs for top-left,
        // top-right, bottom-right and bottom-left.
        if (this.kind.equals("title"))
        {
            GradientDrawable back = new GradientDrawable();
            back.setColor(this.fillColor);
            back.setStroke(1, Color.BLACK);
            back.setGradientType(0);
            back.setCornerRadii(new float[]
            {
                10, 10,
                10, 10,
                0, 0,
                0, 0
            });
            back.setBounds(new Rect(0, 0, this.getWidth(), this.getHeight()));
            back.draw(canvas);
        }
        else if (this.kind.equals("item"))
        {
            // Item rows draw their left and right edges, plus a bottom line unless
            // setShowDivider(false) was called.
            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1);
            canvas.drawLine(0, 0, 0, this.getHeight(), paint);
            canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight(), paint);
            if (this.showDivider)
            {
                canvas.drawLine(0, this.getHeight() - 1, this.getWidth(), this.getHeight() - 1, paint);
            }
        }
        else if (this.kind.equals("foot"))
        {
            GradientDrawable back = new GradientDrawable();
            back.setColor(this.fillColor);
            back.setStroke(1, Color.BLACK);
            back.setGradientType(0);
            back.setCornerRadii(new float[]
            {
                0, 0,
                0, 0,
                10, 10,
                10, 10
            });
            back.setBounds(new Rect(0, 0, this.getWidth(), this.getHeight()));
            back.draw(canvas);
        }
    }
    
    /**
     * The colour is always kept for onDraw's fill. Only item rows also get it as the real
     * background, since title and foot paint their own rounded fill. kind must be set before this
     * call.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        this.fillColor = color;
        if (this.kind.equals("item"))
        {
            super.setBackgroundColor(color);
        }
    }
}
