/*
 * A vertical LinearLayout that holds a table for a TableElement. The constructor only stores the
 * model. buildTable must be called afterwards to create a TableView, build its rows and add it to
 * this layout.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

public class TableContainer extends LinearLayout
{
    TableView table;
    TableElement model;
    public TableContainer(Context context, TableElement m)
    {
        super(context);
        try
        {
            this.model = m;
            // Turns drawing on, which a LinearLayout otherwise skips when it has no background.
            this.setWillNotDraw(false);
            this.setOrientation(LinearLayout.VERTICAL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void buildTable()
    {
        table = new TableView(this.getContext(), this.model);
        table.buildRows();
        this.addView(table);
    }

}
