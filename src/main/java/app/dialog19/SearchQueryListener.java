/*
 * Filters the city picker's indexed list as the search text changes. Empty text shows the index
 * bar and switches the adapter back to its full list. Non-empty text hides the bar, reports search
 * event 17 once per picker, and rebuilds the adapter's filtered list from items of type 1 whose
 * title or subtitle contains the text, ignoring case.
 */
package app.dialog19;

import android.text.TextUtils;
import android.widget.SearchView;

import app.indexlist.IndexedItem;
import app.indexlist.IndexedListAdapter;
import app.login.CityPickerActivity;

import app.session.ApiClient;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final CityPickerActivity host;

    public SearchQueryListener(CityPickerActivity host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            host.indexBar.setVisibility(0);
        } else {
            host.indexBar.setVisibility(4);
            // The loaded flag limits the event to the first non-empty query of this picker.
            if (!host.loaded) {
                host.loaded = true;
                ApiClient.report(1, 17, 0, "");
            }
        }
        IndexedListAdapter adapter = host.adapter;
        if (adapter != null) {
            // Holding the filtered list's lock during the rebuild keeps other code that takes the
            // same lock from seeing it half filled.
            synchronized (adapter.filteredItems) {
                if (newText.isEmpty()) {
                    adapter.filtered = false;
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.filteredItems.clear();
                    String term = newText.toLowerCase();
                    for (IndexedItem item : adapter.items) {
                        if (item.itemType == 1) {
                            // matched stops an item whose title and subtitle both match from being
                            // added twice; for example, the term "ber" with title "Berlin" and
                            // subtitle "Berlin" adds the item once.
                            boolean matched = false;
                            if (item.title.toLowerCase().contains(term)) {
                                adapter.filteredItems.add(item);
                                matched = true;
                            }
                            if (!matched && item.subtitle.toLowerCase().contains(term)) {
                                adapter.filteredItems.add(item);
                            }
                        }
                    }
                    adapter.filtered = true;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Returning true tells SearchView the change was handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
}
