/*
 * Applies one page of subscriber results to the record list fragment. It stops the refresh spinner
 * for refreshes and clears the loading flag. On success it advances the page and either replaces
 * or appends adapter items. Otherwise it marks that no more data exists and shows a toast, or the
 * empty view when the list has nothing.
 */
package com.beldetia.anchor.subscription.fragment;

import android.view.View;
import android.widget.Toast;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.plusme.live.R;

import anchor.subscription.SubscriptionUserLists;
import app.util3.ToastUtils;

import java.util.List;

public class LoadResultRunnable implements Runnable {
    public final LoadCallback loadCallback;
    public final int resultCode;
    public final Object result;

    public LoadResultRunnable(LoadCallback loadCallback, int resultCode, Object result) {
        this.loadCallback = loadCallback;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        AnchorSubscriptionRecordListFragment fragment = loadCallback.fragment;
        // This returns before any state is touched, so loading stays true and a refresh spinner
        // keeps running when the activity is gone.
        if (!fragment.isActivityAlive()) {
            return;
        }
        if (loadCallback.refresh) {
            fragment.refreshLayout.setRefreshing(false);
        }
        fragment.loading = false;
        List<AnchorSubUserInfo> subscribers = null;
        // Result code 1 marks a successful request
        if (resultCode == 1) {
            if (result instanceof SubscriptionUserLists) {
                SubscriptionUserLists lists = (SubscriptionUserLists) result;
                // The page advances on every successful SubscriptionUserLists result, including
                // one with an empty subscriber list.
                fragment.page++;
                subscribers = lists.subscribers;
            }
        }
        if (subscribers != null && subscribers.size() > 0) {
            fragment.hasMore = true;
            // A refresh replaces the existing items with the new page, while a load-more appends
            // to them.
            if (loadCallback.refresh) {
                fragment.adapter.items.clear();
                fragment.adapter.addItems(subscribers);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.adapter.addItems(subscribers);
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.hasMore = false;
            // A failed or empty result shows a toast when rows are already shown and shows the
            // empty view when the adapter has none.
            if (fragment.adapter.getItemCount() > 0) {
                ToastUtils.showToast(loadCallback.fragment.getContext(), R.string.ggl, Toast.LENGTH_SHORT);
            } else {
                loadCallback.fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
