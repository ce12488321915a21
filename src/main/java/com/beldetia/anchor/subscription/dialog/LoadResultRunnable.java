/*
 * Applies one member-list result to the dialog on its handler: it stops the refresh spinner,
 * clears isLoading, merges the page into the stored lists and redraws the adapter or shows a
 * toast.
 */
package com.beldetia.anchor.subscription.dialog;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.plusme.live.R;

import app.util3.ToastUtils;
import anchor.subscription.SubscriptionUserLists;

import java.util.ArrayList;
import java.util.List;

public class LoadResultRunnable implements Runnable {
    public LoadResultRunnable(LoadCallback callback, int code, Object data) {
        this.callback = callback;
        this.resultType = code;
        this.result = data;
    }

    @Override
    public void run() {

        // While cancelable is true, nothing is applied, not even clearing isLoading.
        if (callback.dialog.cancelable) {
            return;
        }

        if (callback.refresh) {
            callback.dialog.refreshLayout.setRefreshing(false);
        }

        callback.dialog.isLoading = false;

        if (callback.refresh) {
            callback.dialog.userList.clear();
            callback.dialog.vipUserList.clear();
        }

        // Only code 1 carrying a SubscriptionUserLists advances page and appends data. Any other
        // result still clears isLoading and, on a refresh, empties both lists.
        if (resultType == 1) {
            if (result instanceof SubscriptionUserLists) {
                callback.dialog.page++;

                SubscriptionUserLists sul = (SubscriptionUserLists) result;
                if (sul.subscribers != null && !sul.subscribers.isEmpty()) {
                    callback.dialog.userList.addAll(sul.subscribers);
                }

                if (sul.subscribedUsers != null && !sul.subscribedUsers.isEmpty()) {
                    callback.dialog.vipUserList.addAll(sul.subscribedUsers);
                }
            }
        }


        List<AnchorSubUserInfo>  totalList = new ArrayList<>();
        totalList.addAll(callback.dialog.userList);

        if (! callback.dialog.vipUserList.isEmpty()) {
            if (callback.dialog.headerItem == null) {
                callback.dialog.headerItem = new AnchorSubUserInfo();
                callback.dialog.headerItem.flag = 1;
            }

            totalList.add(callback.dialog.headerItem);
            totalList.addAll(callback.dialog.vipUserList);
        }

        // hasMore is true whenever either accumulated list is non-empty; for example, page 1
        // returning 20 users sets it true, and a refresh that returns nothing sets it false.
        callback.dialog.hasMore = ! ((callback.dialog.userList.isEmpty() && callback.dialog.vipUserList.isEmpty()));

        // An empty merged list leaves the adapter's old items in place, and the toast appears only
        // when such items remain.
        if (!totalList.isEmpty()) {
            AnchorSubscriptionVipListDialog.MyAdapter adapter = callback.dialog.adapter;
            adapter.items.clear();
            adapter.items.addAll(totalList);
            adapter.notifyDataSetChanged();
        }
        else {
            if (callback.dialog.adapter.getItemCount() > 0) {
                ToastUtils.showToast(callback.dialog.context, R.string.ggl, 0);
            }
        }

    }

    public final LoadCallback callback;

    public final int resultType;

    public final Object result;
}
