/*
 * Deletes one history entry when a row's delete icon is clicked. The position captured at bind
 * time indexes the filtered items, and the removed string is then dropped from allItems. After the
 * refresh, the stored history under storageKey is loaded, edited and saved back.
 */
package unnamed;

import android.view.View;

class DeleteItemListener implements View.OnClickListener {
    final AutoCompleteAdapter adapter;
    final int position;

    DeleteItemListener(AutoCompleteAdapter autoCompleteAdapter, int position) {
        this.adapter = autoCompleteAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String removedItem = this.adapter.items.remove(position);
        this.adapter.allItems.remove(removedItem);
        this.adapter.notifyDataSetChanged();
        ArrayStorage storage = new ArrayStorage();

        storage.loadFromPreferences(this.adapter.context, this.adapter.storageKey);
        storage.removeItem(removedItem);
        storage.saveToPreferences(this.adapter.context, this.adapter.storageKey);
    }
}
