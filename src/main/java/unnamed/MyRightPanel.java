/*
 * Wraps SDkkjMyRightView as a component. It creates the view on the first full-width pass and
 * applies its attributes, forwards child additions and replacements to it, asks it to reload data,
 * and releases it on destroy. The view is only reached through casts of the inherited view field.
 */
package unnamed;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 我的权益列表
 */
public class MyRightPanel extends ListContainer {

    @Override
    public void onAddChildren(ArrayList<Component> newChilds) {
        // Children are dropped when they arrive before the view exists; onSetChildren behaves the
        // same way.
        if (view != null) {
            ((SDkkjMyRightView) view).addChildren(newChilds);
        }
    }

    public void copyParams(Map<String, String> proper) {
        // When layoutView passes this object's own properties, the equals check is true and
        // nothing is copied. An empty map returns here too.
        if (proper == null || proper.size() <= 0 || proper.equals(this.properties))
            return;

        Set<?> set = proper.entrySet();
        Iterator<?> iter = set.iterator();
        Entry<?, ?> entry;
        while (iter.hasNext()) {
            entry = (Entry<?, ?>) iter.next();
            // Entries from another map overwrite properties with the same name. Keys and values
            // must be Strings, or the casts throw ClassCastException.
            this.properties.put((String) entry.getKey(), (String) entry.getValue());
        }
    }

    @Override
    public void destroy(boolean nested) {
        // 内存释放
        if (view != null) {
            ((SDkkjMyRightView) view).release();
        }
        super.destroy(true);
        AppLog.logInfo("test", "SDkkjMyRightView_destroy");
    }

    /**
     * Casts without a null check, so it must only be called after applyFullWidth has created the
     * view.
     */
    public void refreshRights() {
        ((SDkkjMyRightView) view).loadData();
    }

    @Override
    public void applyFullWidth() {
        if (null == view) {
            // Guarded so the view and its attributes are set up once per panel.
            view = new SDkkjMyRightView(page.getHost().getContext(), this);
            ((SDkkjMyRightView) view).applyAttributes();
        }
    }

    @Override
    public void onSetChildren(ArrayList<Component> newChilds) {
        if (view != null) {
            ((SDkkjMyRightView) view).resetChildren(newChilds);
        }
    }

    @Override
    public void layoutView() {
        setWrapContent();
        copyParams(properties);
        this.setTouchable("false");
    }
}
