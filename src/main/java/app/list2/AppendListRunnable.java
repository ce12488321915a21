/*
 * Appends one loaded page to the fragment's list: it clears the loading flag, hides the progress
 * layout and refresh indicator, adds the page items and redraws the adapter.
 */
package app.list2;

import app.follow2.UserListAdapter;
import app.follow2.UserListFragment;

import app.callback6.Converter;

import app.json5.ItemList;
import app.json5.ListItem;

import java.util.List;
import java.util.Objects;

public class AppendListRunnable implements Runnable {

    public final ListPresenter presenter;
    public final ItemList result;

    public AppendListRunnable(ListPresenter presenter, String value, ItemList item) {
        this.presenter = presenter;
        this.result = item;
    }

    @Override
    public void run() {
        Converter<ItemList, ListItem> view = presenter.view;
        ItemList result = this.result;
        UserListFragment fragment = (UserListFragment) view;
        Objects.requireNonNull(fragment);
        fragment.loading = false;
        // setProgressVisible(false) also stops refreshing before it sets the loading layout to
        // GONE.
        fragment.presenter.setProgressVisible(false);
        UserListAdapter adapter = fragment.adapter;
        // With no adapter or a null result the loading state is still cleared, but the list is
        // neither changed nor redrawn.
        if (adapter != null && result != null) {
            List<ListItem> items = result.items;
            if (items != null && items.size() > 0) {
                adapter.items.addAll(items);
            }
            // An empty page means the list has been fully loaded
            if (items == null || items.size() == 0) {
                fragment.adapter.noMoreData = true;
                fragment.hasMore = false;
            }
            // Redraws the whole list, since both the appended items and the noMoreData flag may
            // have changed.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
