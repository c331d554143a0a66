/*
 * Builds the suggestion list for AutoCompleteAdapter by case-insensitive prefix match against the
 * adapter's full history, then swaps it into the adapter's visible items. With a constraint it
 * scans allItems in order and stops once maxResults matches are found; without one it copies the
 * whole history under the adapter's lock. When masking is on, an entry is offered only if the
 * typed prefix does not reach past the visible head of its masked form.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class AutoCompleteFilter extends Filter {
    final AutoCompleteAdapter adapter;

    AutoCompleteFilter(AutoCompleteAdapter autoCompleteAdapter) {
        this.adapter = autoCompleteAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();

        if (constraint != null) {
            // Both the prefix and each entry are lowercased, so "AB" matches "abc1"; the entry is
            // added with its original casing.
            String prefix = constraint.toString().toLowerCase();
            int count = this.adapter.allItems.size();
            ArrayList<String> suggestions = new ArrayList<String>(count);

            for (int i = 0; i < count; i++) {
                String currentItem = this.adapter.allItems.get(i);
                String currentItemLowerCase = currentItem.toLowerCase();

                if (this.adapter.maskEnabled) {
                    String maskedValue = this.adapter.maskValue(currentItemLowerCase);
                    // index counts the visible leading characters: an 18-character entry masks to
                    // 4 characters then stars, so index is 4 and typing 5 characters excludes it.
                    // An empty masked result gives -1, and then nothing is skipped.
                    int index = maskedValue.indexOf('*');

                    // Typed text reaching into the hidden part does not match
                    if (index > 0 && prefix.length() > index) {
                        continue;
                    }

                    if (currentItemLowerCase.startsWith(prefix)) {
                        suggestions.add(currentItem);
                    }

                } else if (currentItemLowerCase.startsWith(prefix)) {
                    suggestions.add(currentItem);
                }

                // Breaks when the list reaches maxResults: with 10, right after the tenth match;
                // with -1 or 0 it never stops early.
                if (this.adapter.maxResults > 0 && suggestions.size() > this.adapter.maxResults - 1) {
                    break;
                }
            }

            result.values = suggestions;
            result.count = suggestions.size();
        } else {
            synchronized (this.adapter.lock) {
                ArrayList<String> filteredValues = new ArrayList<String>(this.adapter.allItems);
                result.values = filteredValues;
                result.count = filteredValues.size();
            }
        }

        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // An empty result invalidates the data set instead of only reporting a change.
        this.adapter.items = (List<String>) results.values;

        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
