/*
 * Stops refreshing, appends one item to the fragment's adapter, and announces it through the event
 * center as a RequestEntry carrying the text and the item.
 */
package app.list2;

import app.follow2.UserListAdapter;
import app.follow2.UserListFragment;

import app.json5.ListItem;

import app.live.ui2.RequestEntry;

import event.EventCenter;

import java.util.Objects;

public class AddItemRunnable implements Runnable {

    public final ListPresenter presenter;
    public final String text;
    public final ListItem item;

    public AddItemRunnable(ListPresenter presenter, String t, ListItem i) {
        this.presenter = presenter;
        this.text = t;
        this.item = i;
    }

    @Override
    public void run() {
        ((UserListFragment) presenter.view).stopRefreshing();
        UserListFragment fragment = (UserListFragment) presenter.view;
        Objects.requireNonNull(fragment);
        UserListAdapter adapter = fragment.adapter;
        // Without an adapter, or with a null item, nothing is added and no event is posted, so
        // listeners hear only of items that were added.
        if (adapter != null && item != null) {
            adapter.addItem(item);
            EventCenter.getInstance().post(new RequestEntry(text, item));
        }
    }
}
