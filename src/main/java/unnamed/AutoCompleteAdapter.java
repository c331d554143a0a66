/*
 * Supplies autocomplete rows from an in-memory history, optionally showing each entry with its
 * middle hidden. allItems holds the full history and items holds the subset last published by
 * AutoCompleteFilter. getCount, getItem and getView read only items, so the filter must publish
 * once before the list is shown. Each row's delete icon gets a DeleteItemListener, which edits
 * both lists and the stored history under storageKey. The selected field is overwritten by every
 * getItem and getView call, so getSelected returns the last row read.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Held by the filter while it copies allItems for a null constraint.
     */
    final Object lock = new Object();
    Context context;
    ArrayList<String> allItems;
    List<String> items;
    /**
     * Upper bound on suggestions per filter run; zero or below means no bound.
     */
    int maxResults = 10;
    String storageKey;
    private String selected;
    private AutoCompleteFilter filter;
    boolean maskEnabled;
    private String maskedValue;

    public AutoCompleteAdapter(Context context, ArrayList<String> history, String maxResults, String key, boolean mask) {
        super();
        this.context = context;
        this.allItems = history;

        try {
            this.maxResults = Integer.parseInt(maxResults);
        } catch (Exception e) {
            // A non-numeric or null limit string becomes -1, which the filter treats as unlimited.
            this.maxResults = -1;
        }

        this.storageKey = key;
        this.maskEnabled = mask;
    }

    // Hides the middle part of the value; 15 and 18 character values keep four characters at each end
    final String maskValue(String value) {
        String maskedValue = "";

        try {
            if (value.length() == 18 || value.length() == 15) {
                maskedValue = value.substring(0, 4) + "*****" + value.substring(value.length() - 4, value.length());
            } else {
                // Other lengths keep sum/4+1 leading and len trailing characters: for 11
                // characters index is 3, sub 8 and len 8-5=3, giving 3 + ***** + 3; for 8
                // characters it gives 3 + ***** + 1.
                int sum = value.length();
                int index = sum / 4 + 1;
                int sub = sum - index;
                int len = sub - sum / 2;
                maskedValue = value.substring(0, index) + "*****" + value.substring(sum - len, sum);
            }
        } catch (Exception e) {
        }

        // An empty or null value makes substring or length throw, and the empty string is
        // returned.
        return maskedValue;
    }

    /**
     * Without masking the raw selected string is returned; with masking the masked form is also
     * kept in maskedValue for getMaskedValue.
     */
    private String getDisplayValue() {
        String displayValue = selected;

        try {
            if (maskEnabled) {
                if (!selected.equals("") && selected != null) {
                    maskedValue = maskValue(selected);
                }

                displayValue = maskedValue;
            }
        } catch (Exception e) {
        }

        return displayValue;
    }

    public String getSelected() {
        return selected;
    }

    public void addItem(String history) {
        try {
            allItems.add(history);
        } catch (Exception e) {
        }
    }

    public String getMaskedValue() {
        return maskedValue;
    }

    @Override
    public int getCount() {
        // Requires items to have been assigned by the filter's publishResults.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AutoCompleteFilter(this);
        }

        return filter;
    }

    @Override
    public Object getItem(int position) {
        // Reading an item also records it as selected, and the returned object is the display
        // text, masked when masking is on, not the raw history entry.
        selected = items.get(position);
        return getDisplayValue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder(this);

            // A row is inflated only when no recycled view is offered; the holder stored as the
            // tag lets reuse skip the findViewById lookups.
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.history_view, null);
            holder.label = (TextView) convertView.findViewById(R.id.history_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.history_delete);
            convertView.setTag(holder);

        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        selected = items.get(position);
        holder.label.setText(getDisplayValue());
        // A new listener is attached on every bind because a recycled row can show a different
        // position.
        holder.icon.setOnClickListener(new DeleteItemListener(this, position));

        return convertView;
    }
}
