/*
 * Delivers a typed result to the host fragment as a Runnable. For type 1 with a
 * ListFetchRequest.ListResult payload, it replaces the fragment's items, copies them into the
 * adapter's own list, redraws, and stores the result total as both totalCount and perItemCount.
 * Any other type or payload leaves the fragment unchanged.
 */
package ui.banner.listeners;

import app.aimode.adapter.AIModeCustomStyleFragment;
import app.aimode.adapter.CustomContentAdapter;
import app.aimode.model.ListFetchRequest;
import app.model12.AppInfo;

import java.util.ArrayList;

public class ResultRunnable implements Runnable {
    public final AIModeCustomStyleFragment host;
    public final int type;
    public final Object payload;

    public ResultRunnable(AIModeCustomStyleFragment aIModeCustomStyleFragment, int type, Object payload) {
        this.host = aIModeCustomStyleFragment;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (type == 1 && (payload instanceof ListFetchRequest.ListResult)) {
            ListFetchRequest.ListResult listResult = (ListFetchRequest.ListResult)payload;
            // Clearing first makes the result replace the list rather than append to it.
            this.host.items.clear();
            this.host.items.addAll(listResult.items);
            CustomContentAdapter customContentAdapter = this.host.adapter;
            ArrayList<AppInfo> arrayList = this.host.items;
            // The adapter holds a separate list, so it is refilled from the fragment's list before
            // notifyDataSetChanged redraws.
            customContentAdapter.items.clear();
            customContentAdapter.items.addAll(arrayList);
            customContentAdapter.notifyDataSetChanged();
            // The totalCount set here is the value the click listeners pass to the fragment's
            // limit check.
            this.host.totalCount = this.host.perItemCount = listResult.total;
        }
    }
}
