/*
 * Wraps a SearchPanel as a SearchHistoryAdapter item action listener and only keeps the panel
 * reference.
 */
package search.ui;

import app.search.adapter.SearchHistoryAdapter;

public class SearchOwnerRef implements SearchHistoryAdapter.ItemActionListener {
    public final SearchPanel owner;

    public SearchOwnerRef(SearchPanel owner) {
        this.owner = owner;
    }
}
