/*
 * Click handler for one tab. On each click it looks up the tab widget's change listener and
 * reports its fixed index with true.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.SysTag.ProTag.tab.TabWidget;

public class TabClickListener
        implements View.OnClickListener
{
    final TabWidget tabWidget;
    private final int tabIndex;

    private TabClickListener(TabWidget widget, int index)
    {
        this.tabWidget = widget;
        this.tabIndex = index;
    }

    public TabClickListener(TabWidget widget, int index, TabWidgetAccessor accessor)
    {
        this(widget, index);
    }

    @Override
    public void onClick(View view) {
        TabWidget.getTabChangeListener(this.tabWidget).onTabChanged(this.tabIndex, true);
    }
}
