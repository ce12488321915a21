/*
 * Handles the banned adapter's remove action by deleting the row locally and then sending a
 * removal request with the owner, a page-derived value and the user id. Closing does nothing.
 */
package listeners;

import com.beldetia.letter.view.adapter.BannedAdapter;
import com.beldetia.letter.view.fragment.BannedListFragment;

import app.session.ApiClient;

/**
 * {@link BannedAdapter.BannedListener} implementation wired into
 * {@link BannedListFragment}'s adapter.
 *
 * <p>Removes the user from the local list and sends the removal request.</p>
 */
public class BannedAdapterCallback implements BannedAdapter.BannedListener {

    public final BannedListFragment fragment;

    public BannedAdapterCallback(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRemove(String userId) {
        // Drop the row from the local list.
        BannedListFragment.deleteItem(fragment, userId);
        // The second argument is pageIndex plus 8, so pageIndex 0 sends 8. The row is already gone
        // locally whatever the request returns.
        ApiClient.removeBanned(fragment.ownerId,
                fragment.pageIndex + 8,
                2,
                userId);
    }

    @Override
    public void onClose() {
    }
}
