/*
 * Converts the alignment words held by CellAlignment into Android gravity flags and sets them on a
 * TextView. applyCurrentGravity uses the stored pair, so a parse or apply call should come first.
 */
package unnamed;

import android.widget.TextView;

public class GravityApplier extends CellAlignment
{
    public void applyCurrentGravity(final TextView view)
    {
        this.applyGravity(view, this.getHorizontal(), this.getVertical());
    }
    
    /**
     * Unknown words fall back to centring on either axis. Example: "right","bottom" sets 5|80 =
     * 85.
     */
    public void applyGravity(final TextView view, final String align, final String valign)
    {
        int hgravity = 0;
        int vgravity = 0;
        if (align.equalsIgnoreCase("left"))
        {
            hgravity = 3;
        }
        else if (align.equalsIgnoreCase("right"))
        {
            hgravity = 5;
        }
        else
        {
            hgravity = 1;
        }
        if (valign.equalsIgnoreCase("top"))
        {
            vgravity = 48;
        }
        else if (valign.equalsIgnoreCase("bottom"))
        {
            vgravity = 80;
        }
        else
        {
            vgravity = 16;
        }
        if (hgravity != 0 || vgravity != 0)
        {
            view.setGravity(hgravity | vgravity);
        }
    }
}
