/*
 * Draws a table described by a TableElement as a vertical stack of TableViewRow children inside a
 * rounded border. buildRows asks each row model for its views and reads column widths from the
 * first row's children. It then adds one row per model child, marking the first as the title, the
 * last as the foot and the rest as items. Border bitmaps are loaded once in the constructor and
 * looked up by id. onDraw paints an optional rounded background and a grey rounded outline.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Vector;

public class TableView extends LinearLayout implements CellHost
{
    /**
     * Stays at 100 unless adjustMinWidth finds a wider share of the screen per column.
     */
    private int minCellWidth = 100;

    protected final CellHost owner = this;
    protected HorizontalScrollView scrollView = null;
    protected LinearLayout rowContainer = null;
    
    protected PlainListView listView = null;

    public int cellHeight = 40;
    /**
     * Filled once by loadBitmaps and keyed by the same ids that are passed to getCellDrawable.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    boolean loaded = false;
    protected TableElement model;
    
    int anchorIndex = -1;
    int selectedRow = -1;
    public Vector<TableViewRow> rows = new Vector<TableViewRow>();
    /**
     * Indexed as cells[row][column]; set by buildRows and null when building fails.
     */
    View[][] cells;
    /**
     * Pixel widths taken from the children of the title row, one per column, in column order.
     */
    Vector<Integer> columnWidths = new Vector<Integer>();

    public TableView(Context context, TableElement model)
    {
        super(context);
        this.setWillNotDraw(false);
        this.adjustMinWidth();
        this.model = model;
        this.setOrientation(LinearLayout.VERTICAL);
        this.loadBitmaps();
    }

    /**
     * Wraps the cached bitmap for id in a new BitmapDrawable; an id that is not in the cache gives
     * a drawable with a null bitmap.
     */
    public Drawable getCellDrawable(int id, int width, int height)
    {
        Bitmap bitmap = this.bitmapCache.get(id);
        return new BitmapDrawable(bitmap);
    }
    
    public void loadBitmaps()
    {
        Bitmap tl = AssetBitmapLoader.loadRawBitmap(2130837884);
        Bitmap t = AssetBitmapLoader.loadRawBitmap(2130837885);
        Bitmap tri = AssetBitmapLoader.loadRawBitmap(2130837888);
        Bitmap l = AssetBitmapLoader.loadRawBitmap(2130837886);
        Bitmap b = AssetBitmapLoader.loadRawBitmap(2130837887);
        Bitmap br = AssetBitmapLoader.loadRawBitmap(2130837889);
        Bitmap bl = AssetBitmapLoader.loadRawBitmap(2130837890);
        this.bitmapCache.put(2130837884,tl);
        this.bitmapCache.put(2130837885,t);
        this.bitmapCache.put(2130837888,tri);
        this.bitmapCache.put(2130837886,l);
        this.bitmapCache.put(2130837887,b);
        this.bitmapCache.put(2130837889,br);
        this.bitmapCache.put(2130837890,bl);
    }

    /**
     * Divides the screen width by the column count of row 0 and keeps the result only when it is
     * above 100; a width of 1080 with 4 columns gives 270. It does nothing while cells is null, as
     * cells is when the constructor calls it.
     */
    public void adjustMinWidth()
    {
        if (this.cells != null)
        {
            int w = ScreenConfig.screenWidth / this.cells[0].length;
            if (w > 100)
            {
                this.minCellWidth = w;
            }
        }
    }

    /**
     * Builds cells first and adds nothing if that fails. With 5 model rows, row 0 is the title,
     * rows 1 to 3 are items and row 4 is the foot, and row 3, just before the foot, hides its
     * divider. A single row becomes only a title. The last cell of each row is added with true and
     * the others with false.
     */
    public void buildRows()
    {
        this.cells = this.buildCells();
        if (this.cells == null)
        {
            return;
        }
        this.collectColumnWidths();
        for (int i = 0; i < this.cells.length; i++)
        {
            TableViewRow row = new TableViewRow(this, this.getContext());
            if (i == 0)
            {
                row.kind = "title";
            }
            else if (i == this.cells.length - 1)
            {
                row.kind = "foot";
            }
            else row.kind = "item";
            row.setLayoutParams(LayoutParamsConstants.matchWrapParams);

            // setBackgroundColor is called only for an explicit colour, and only after kind is
            // set, because TableViewRow reads kind there.
            int bg = this.model.getChild(i).getStyleAttributes().getColorOr("background-color", Color.TRANSPARENT);
            if (bg != Color.TRANSPARENT)
            {
            	row.setBackgroundColor(bg);
            }

            for (int c = 0; c < this.cells[i].length; c++)
            {
                // columnWidths must hold at least as many entries as this row has cells, or
                // elementAt throws.
                Integer w = this.columnWidths.elementAt(c);
                if (c < this.cells[i].length - 1)
                {
                    row.addCell(this.cells[i][c], w, false);
                }
                else row.addCell(this.cells[i][c], w, true);
            }

            if (i == this.cells.length - 2)
            {
                row.setShowDivider(false);
            }

            View vline = new View(this.getContext());
            vline.setLayoutParams(new LayoutParams(1, LayoutParams.FILL_PARENT));
            vline.setBackgroundDrawable(this.getCellDrawable(2130837886, 1, this.cellHeight - 1));

            vline = new View(this.getContext());
            vline.setLayoutParams(new LayoutParams(1, LayoutParams.FILL_PARENT));
            vline.setBackgroundDrawable(this.getCellDrawable(2130837886, 1, this.cellHeight - 1));

            this.addView(row);
        }
    }

    /**
     * The column count is read from row 0. Any exception is swallowed and yields null.
     */
    public View[][] buildCells()
    {
        View[][] result = null;
        try
        {
            int rows = this.model.getChildren().size();
            // A model with no rows fails at get(0), and a child that is not a ViewCollector fails
            // the cast; both end as null.
            int cols = ((ViewCollector)this.model.getChildren().get(0)).getChildren().size();
            result = new View[rows][cols];

            for (int i = 0; i < rows; i++)
            {
                // collectViews supplies a whole row array that replaces the one allocated above,
                // so its length comes from that row's own views rather than from cols.
                result[i] = ((ViewCollector)this.model.getChild(i)).collectViews();
            }
        }
        catch (Exception e)
        {
            result = null;
        }

        return result;
    }

    /**
     * Appends one width per child of the title row, using that child's own layout width. Nothing
     * happens while cells is null.
     */
    public void collectColumnWidths()
    {
        if (this.cells != null)
        {
        	int bw = this.model.getLayoutWidth();
        	if(bw < 0)
        		bw = ScreenConfig.marginBottom;
            int width = bw / this.model.getChildren().size();

            Component title = this.model.getChildren().get(0);
            for (int i = 0; i < title.getChildren().size(); i++)
            {
            	Component comp = title.getChild(i);
            	int cw = comp.getLayoutWidth();
            	this.columnWidths.add(cw);
            }
        }
    }

    @Override
	protected void onDraw(Canvas canvas)
    {
        // The fill and the outline are drawn over whatever super drew, both with a corner radius
        // of 10.
        super.onDraw(canvas);

        StyleAttributes style = this.model.getStyleAttributes();
        String borderType = style.getAttrOr("border-type", "none");

        Paint paint = new Paint();

        int backColor = style.getColorOr("background-color", Color.TRANSPARENT);
        // The fill is skipped when the style colour equals Color.TRANSPARENT, and it is inset by 1
        // pixel from the edges.
        if (backColor != Color.TRANSPARENT)
        {
        	paint.setColor(backColor);
        	paint.setStyle(Paint.Style.FILL);
        	paint.setAntiAlias(true);
        	RectF back = new RectF(1, 1, this.getWidth() - 2, this.getHeight() - 2);
        	int roundx = 10, roundy = 10;
        	canvas.drawRoundRect(back, roundx, roundy, paint);
        }

        // One Paint serves both passes, so these stroke settings replace the fill settings. The
        // outline is an opaque grey, 1 pixel wide.
        paint.setColor(0xFFABABAB);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        // Right and bottom are reduced by 1 so that the 1-pixel stroke stays inside the view's
        // bounds.
        RectF rect = new RectF(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        int rx = 10;
        int ry = 10;
        canvas.drawRoundRect(rect, rx, ry, paint);
    }
}
