/*
 * Applies one member-list reply to AnchorSubscriptionMemberListFragment and treats a failed reply
 * and an empty successful one the same way; it also clears loading and stops the spinner for
 * refresh loads.
 */
package com.beldetia.anchor.subscription.fragment;

import anchor.subscription.SubscriptionUserLists;
import app.util3.ToastUtils;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.plusme.live.R;

import java.util.List;

public class MemberResultRunnable implements Runnable {
    public final MemberResultCallback callback;
    public final int code;
    public final Object data;

    public MemberResultRunnable(MemberResultCallback memberResultCallback, int code, Object data) {
        callback = memberResultCallback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        if (!callback.fragment.isActivityAlive()) {
            return;
        }
        if (callback.refresh) {
            callback.fragment.refreshLayout.setRefreshing(false);
        }
        callback.fragment.loading = false;
        // list stays null on failure, so a failure falls into the same branch as an empty page.
        List<AnchorSubUserInfo> list = null;
        if (code == 1 && (data instanceof SubscriptionUserLists)) {
            callback.fragment.page++;
            list = ((SubscriptionUserLists) data).subscribers;
        }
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
            // Example: with 40 rows shown, an empty third page or a failed request sets hasMore to
            // false and shows a toast; with no rows only hasMore changes.
            callback.fragment.hasMore = false;
            if (callback.fragment.adapter.getItemCount() > 0) {
                ToastUtils.showToast(callback.fragment.attachedActivity, R.string.ggl, 0);
            }
        }
    }
}
