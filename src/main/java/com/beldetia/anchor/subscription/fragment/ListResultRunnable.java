/*
 * Applies one user-list reply to AnchorSubscriptionListFragment. It clears loading and stops the
 * refresh spinner for refresh loads. On success it advances page and either replaces or appends
 * the adapter's items; on failure it keeps the rows shown.
 */
package com.beldetia.anchor.subscription.fragment;

import android.view.View;
import android.widget.Toast;

import anchor.subscription.SubscriptionUserLists;
import app.util3.ToastUtils;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.plusme.live.R;

import java.util.List;

public class ListResultRunnable implements Runnable {
    public final ListResultCallback callback;
    public final int code;
    public final Object data;

    public ListResultRunnable(ListResultCallback resultCallback, int code, Object data) {
        this.callback = resultCallback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Nothing is touched once the activity is gone.
        if (!callback.fragment.isActivityAlive()) {
            return;
        }
        if (callback.refresh) {
            callback.fragment.refreshLayout.setRefreshing(false);
        }
        // Cleared on every outcome that gets this far, so the next loadData can send.
        callback.fragment.loading = false;
        if (code == 1 && data instanceof SubscriptionUserLists) {
            // page advances even when the reply has no users.
            callback.fragment.page++;
            List<AnchorSubUserInfo> list = ((SubscriptionUserLists) data).subscribers;
            if (list != null && list.size() > 0) {
                callback.fragment.hasMore = true;
                if (callback.refresh) {
                    callback.fragment.adapter.items.clear();
                    callback.fragment.adapter.items.addAll(list);
                    callback.fragment.adapter.notifyDataSetChanged();
                } else {
                    callback.fragment.adapter.items.addAll(list);
                    callback.fragment.adapter.notifyDataSetChanged();
                }
            } else {
                // An empty page ends paging; only a refresh load can follow.
                callback.fragment.hasMore = false;
            }
            if (callback.fragment.adapter.getItemCount() == 0) {
                callback.fragment.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // On failure, rows already shown stay and a toast appears; with no rows the empty view is
        // shown. The adapter exists here because loadData only sends once tabItem is set, and the
        // adapter is created then.
        if (callback.fragment.adapter.getItemCount() > 0) {
            ToastUtils.showToast(callback.fragment.getContext(), R.string.ggl, Toast.LENGTH_SHORT);
        } else {
            callback.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
