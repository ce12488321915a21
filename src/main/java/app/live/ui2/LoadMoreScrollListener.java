/*
 * Drives paging for the user list. After each scroll, once the list can no longer scroll down and
 * the fragment is neither loading nor out of pages, it advances the fragment's page counter and
 * marks it loading. It then sends an ArrayResultRequest whose HandlerCallbackA carries the
 * repository, page, presenter and user id.
 */
package app.live.ui2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;

import app.follow2.UserListFragment;

import app.list2.ListPresenter;

import app.session.ApiClient;

import app.request18.ArrayResultRequest;

import callback3.HandlerCallbackA;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final UserListFragment host;

    public LoadMoreScrollListener(UserListFragment userListFragment) {
        this.host = userListFragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // Load the next page once the list can no longer scroll down.
        if (!host.recyclerView.canScrollVertically(1) && !host.loading && host.hasMore) {
            UserListFragment userListFragment = host;
            // With no user id, nothing is sent and page stays the same, so a later scroll tries
            // again.
            if (!TextUtils.isEmpty(userListFragment.userId)) {
                UserListFragment userListFragment2 = host;
                // The page is raised before sending, for example from 1 to 2, and loading is set
                // so further scroll events during the request do not send it again.
                userListFragment2.page++;
                userListFragment2.loading = true;
                int page = userListFragment2.page;
                ListPresenter presenter = userListFragment2.presenter;
                String userId = userListFragment2.userId;
                ApiClient callback = presenter.repository;
                ArrayResultRequest request = new ArrayResultRequest(page, userId,
                        new HandlerCallbackA(callback, page, presenter, userId));
                HttpManager.getInstance().send(request);
            }
        }
    }
}
