/*
 * A ListView subclass whose only constructor passes a null Context to its superclass.
 */
package unnamed;

import android.widget.ListView;

public class PlainListView extends ListView
{
    protected PlainListView()
    {
        super(null);
    }
}
