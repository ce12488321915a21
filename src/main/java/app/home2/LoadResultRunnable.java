/*
 * Applies one member-list page to SelectMemberActivity on its main handler. It ends the loading
 * and refresh state, replaces or extends the member list, and refreshes the adapter and confirm
 * button. It then updates the end-of-list state and selection cap from the page.
 */
package app.home2;

import android.view.View;

import app.session.CardInfo;
import app.session.LiveApi;

import app.refresh.PullRefreshLayout;

import java.util.Iterator;
import java.util.List;

public class LoadResultRunnable implements Runnable {
    public final LoadCallback callback;
    public final int code;
    public final Object data;

    public LoadResultRunnable(LoadCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        callback.owner.dismissLoading();
        callback.owner.refreshLayout.onRefreshComplete();

        // Only code 1 with data counts as success. On failure a reset load shows the empty view
        // and hides confirm, while a load-more failure leaves the list as it is.
        if (code != 0x01 || data == null) {
            if (callback.reset) {
                callback.owner.emptyView.setVisibility(View.VISIBLE);
                callback.owner.confirmButton.setVisibility(View.GONE);
            }
            return;
        }

        LiveApi.PageResult members = (LiveApi.PageResult) data;
        List<CardInfo> items = members.items;
        if (items == null || items.size() < 0x01) {
            if (callback.reset) {
                callback.owner.emptyView.setVisibility(View.VISIBLE);
                callback.owner.confirmButton.setVisibility(View.GONE);
            }
        } else {
            // The next page number advances only when this page had items.
            callback.owner.pageIndex += 0x01;

            if (callback.reset) {
                callback.owner.members = items;
            } else {
                // Appending skips items already present by indexOf (equals), so an overlapping
                // page adds no duplicates.
                Iterator<CardInfo> iterator = items.iterator();
                while (iterator.hasNext()) {
                    CardInfo nextMember = iterator.next();
                    int idx = callback.owner.members.indexOf(nextMember);
                    if (idx < 0) {
                        callback.owner.members.add(nextMember);
                    }
                }
            }

            callback.owner.memberAdapter.items = callback.owner.members;
            callback.owner.memberAdapter.notifyDataSetChanged();
        }

        SelectMemberActivity ownerA = callback.owner;
        SelectMemberActivity.updateConfirmButton(ownerA);

        // A page index below 1 in the response marks the last page. Pulling is disabled and
        // reachedEnd is set, which finish() uses for its flag.
        if (members.pageIndex < 0x01) {
            callback.owner.refreshLayout.setMode(PullRefreshLayout.Mode.DISABLED);
            callback.owner.reachedEnd = true;
        }

        int pageSize = members.pageSize;
        // A positive page size from the response replaces maxSelectCount, the cap finish()
        // applies.
        if (pageSize > 0x00) {
            callback.owner.maxSelectCount = pageSize;
        }

        return;
    }

}
