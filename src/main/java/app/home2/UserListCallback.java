/*
 * Appends a loaded page of nearby users to NearbyUsersFragment's adapter. On a LoadResult it
 * advances the page counter, records whether more pages exist on both the fragment and the
 * adapter, adds the page's items and redraws. onReset does nothing.
 */
package app.home2;

import app.home.tab.ResultCallback;
import com.beldetia.user.adapter.NearByUserListAdapter;

import java.util.List;

public class UserListCallback implements ResultCallback {
    public final NearbyUsersFragment host;

    public UserListCallback(NearbyUsersFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onLoaded(Object result) {
        if ((result instanceof HomePageRequester.LoadResult)) {
            NearbyUsersFragment fragment = this.host;
            // Incremented before any check, so a result with null data still moves to the next
            // page.
            ++fragment.currentPage;
            HomePageRequester.LoadResult loadResult = (HomePageRequester.LoadResult) result;
            Object data = loadResult.data;
            if (data == null) {
                return;
            }

            boolean hasMore = loadResult.hasMore;
            fragment.hasMore = hasMore;
            // Cast without a type check; data that is not a List throws ClassCastException here.
            List list = (List) data;
            if (list == null) {
                return;
            }

            NearByUserListAdapter adapter = fragment.adapter;
            if (adapter == null) {
                return;
            }

            adapter.hasMore = hasMore;
            // Each early return keeps the hasMore updates already made but skips the append.
            if (adapter.items == null) {
                return;
            }

            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
        }

    }
}
