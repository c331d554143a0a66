/*
 * One block of list components owned by a PageWindowManager. startIndex stays -1 until fillBuffer
 * sets it, and clearItems releases each component and then drops the list.
 */
package unnamed;

import java.util.ArrayList;

public class PageBuffer
{
    public int startIndex;
    public ArrayList<Component> items;
    final PageWindowManager owner;
    
    public PageBuffer(final PageWindowManager owner)
    {
        this.owner = owner;
        this.startIndex = -1;
        this.items = new ArrayList<Component>();
    }
    
    public void clearItems()
    {
        if (this.items != null)
        {
            for (final Component c : this.items)
            {
                c.release();
            }
            this.items.clear();
            this.items = null;
        }
    }
}
