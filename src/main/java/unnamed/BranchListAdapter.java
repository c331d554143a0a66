/*
 * List adapter for branch search results. It reuses row views through BranchViewHolder and
 * highlights the current search text in red in each title. Count and items come from the page's
 * list data, while titles come from the constructor's list, so both must hold the same entries in
 * the same order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.wyjq.activity.SjjSearchBranchPage;

public class BranchListAdapter extends BaseAdapter {

    final SjjSearchBranchPage page;

    private LayoutInflater inflater;

    /**
     * Titles read by getView, indexed by the same positions as the page's list data.
     */
    private ArrayList<String> items;

    public BranchListAdapter(SjjSearchBranchPage page, Context context, ArrayList _items) {
        this.page = page;

        this.inflater = LayoutInflater.from(context);

        this.items = _items;
    }

    @Override
    public int getCount() {
        return SjjSearchBranchPage.getListData(page).size();
    }

    @Override
    public Object getItem(int position) {
        return SjjSearchBranchPage.getListData(page).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BranchViewHolder holder = null;
        // A new row is inflated and tagged only when no recycled view is supplied; otherwise the
        // holder stored in its tag is reused.
        if(convertView == null) {
            holder = new BranchViewHolder(this);
            convertView = inflater.inflate(R.layout.newdesign_sjj_search_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.sjj_search_item_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.sjj_search_item_icon);

            convertView.setTag(holder);
        } else {
            holder = (BranchViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).toString().trim());

        // Highlighting is skipped when the search text is empty, so titles then show without any
        // colouring.
        if(!StringUtils.isEmpty(SjjSearchBranchPage.getSearchText(page))) {
            LocationUtils.highlightColor(holder.titleView, Color.RED, new String[] { SjjSearchBranchPage.getSearchText(page) });
        }

        return convertView;
    }

}
