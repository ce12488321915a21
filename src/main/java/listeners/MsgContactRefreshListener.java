/*
 * On a swipe refresh, resets the contact fragment to page 1, reloads its contacts and empties the
 * search field.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.letter.view.fragment.MsgContactFragment;

/**
 * {@link SwipeRefreshLayout.OnRefreshListener} wired into {@link MsgContactFragment}'s
 * refresh container.
 */
public class MsgContactRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MsgContactFragment fragment;

    public MsgContactRefreshListener(MsgContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.loadContacts();
        // If MsgContactSearchWatcher is attached, clearing the text runs its empty-query branch,
        // which rebuilds the list from the fragment's contacts.
        fragment.searchEdit.getText().clear();
    }
}
