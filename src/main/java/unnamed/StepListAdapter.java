/*
 * Backs a list of Badge entries. Each row is styled by its level as a grey header or a white item,
 * and a marker icon is shown only on the row at selectedPosition. Row views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class StepListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Badge> items;
    /**
     * Set only in the constructor, so the marked row stays the same for the life of this adapter.
     */
    private int selectedPosition;

    AbsListView.LayoutParams itemParams = null;
    AbsListView.LayoutParams headerParams = null;

    public StepListAdapter(Context context, ArrayList<Badge> items,int defaultPosition) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedPosition = defaultPosition;
        
        // Row heights scale with screen width, 13% for items and 9% for headers; e.g. a width of
        // 1080 gives 140 and 97 pixels after truncation.
        if (itemParams == null)
            this.itemParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenConfig
                    .screenWidth * 0.13));

        if (headerParams == null)
            this.headerParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenConfig
                    .screenWidth * 0.09));

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Badge bg = items.get(position);
        ViewHolder vh = null;
        // A new row is inflated only when there is no view to reuse; its subviews are looked up
        // once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem, null);
            vh = new ViewHolder(this);
            vh.textView = (TextView) convertView.findViewById(R.id.tv);
            vh.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (vh != null) {
            vh.textView.setText(bg.text);
            // 0 和 2 为表头，其余为列表项
            switch (bg.level) {
                case 0:
                case 2: {
                    vh.textView.setTextColor(Color.GRAY);
                    convertView.setBackgroundColor(0xfff4f4f4);
                    // Layout params are set on every row because a recycled view may have been a
                    // header or an item before.
                    convertView.setLayoutParams(headerParams);
                }
                break;
                case 1:
                case 3:
                case 4:
                case 5:
                {
                    vh.textView.setTextColor(0xff333333);
                    convertView.setBackgroundColor(Color.WHITE);
                    convertView.setLayoutParams(itemParams);
                }
                break;
            }
        }
        // Visibility is set on both paths so that a recycled row does not keep the marker from
        // another position.
        if(position == this.selectedPosition){
        	vh.iconView.setVisibility(View.VISIBLE);
        }else{
        	vh.iconView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
