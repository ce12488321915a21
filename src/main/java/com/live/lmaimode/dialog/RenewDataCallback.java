/*
 * Applies a renew-list response to AIChatRenewDialog inside a Runnable passed to
 * MainHandler.post2. A successful ListResult sets the title from its cursor, replaces the gear
 * adapter's items, refreshes the list, and shows the renew button when more items exist.
 */
package com.live.lmaimode.dialog;

import android.view.View;

import app.async.MainHandler;
import app.model10.ItemInfo;
import app.model10.ListRequest;
import app.media2.ResultCallback;

import java.util.List;

public class RenewDataCallback implements ResultCallback {
    public final AIChatRenewDialog dialog;

    public RenewDataCallback(AIChatRenewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // Any code other than 1, or data of another type, leaves the dialog unchanged.
                if (code == 1 && data instanceof ListRequest.ListResult) {
                    ListRequest.ListResult listResult = (ListRequest.ListResult) data;
                    dialog.titleView.setAppText(listResult.cursor);
                    AIChatRenewDialog.GearAdapter adapter = dialog.adapter;
                    List items = listResult.items;
                    // Cleared before copying, so null items leave an empty list after the refresh.
                    adapter.items.clear();
                    if (items != null) {
                        for (ItemInfo item : (List<ItemInfo>) items) {
                            adapter.items.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // This only ever shows the button. A result without more items never hides it.
                    if (listResult.hasMore) {
                        dialog.renewButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
