/*
 * Supplies PagedListView's rows from its model's children. The count follows the model's child
 * list, so adding children and calling notifyDataSetChanged is enough to show new rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Builds rows through the list's PageWindowManager, passing the recycled view as an ItemSource.
 * getItem and getItemId return the position itself.
 */
public class ItemAdapter extends BaseAdapter {
    final PagedListView listView;

    public ItemAdapter(PagedListView listView, Context context) {
        this.listView = listView;
    }

    public View getRowView(int position, View convertView, ViewGroup parent) {
        AppLog.logInfo("NUM", "position is " + position);
        if (convertView != null)
            AppLog.logInfo("NUM", " a the same");
        // A recycled view is passed on as an ItemSource, so a non-null convertView of another type
        // throws ClassCastException. A null convertView passes through as null.
        return listView.helper.getItem(position, (ItemSource) convertView).getView();
    }

    @Override
    public int getCount() {
        // With no model the list shows no rows.
        return listView.model == null ? 0 : listView.model.getChildren().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
