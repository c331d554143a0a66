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

    public ItemAdapter(PagedListView paramPagedListView, Context paramContext) {
        this.listView = paramPagedListView;
    }

    public View getRowView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        AppLog.logInfo("NUM", "position is " + paramInt);
        if (paramView != null)
            AppLog.logInfo("NUM", " a the same");
        return listView.helper.getItem(paramInt, (ItemSource) paramView).getView();
    }

    @Override
    public int getCount() {
        // With no model, the count is 0, so no rows are requested.
        return listView.model == null ? 0 : listView.model.getChildren().size();
    }

    @Override
    public Object getItem(int paramInt) {
        return paramInt;
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        return getRowView(paramInt, paramView, paramViewGroup);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
