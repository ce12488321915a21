/*
 * Applies one page of feed results to the red-packet dialog's adapter on its handler: page 1
 * replaces the list, later pages append, and page moves on only when the page holds items. A good
 * response sets loadState 1, while a bad code or payload sets 2; either way the adapter is
 * refreshed and loading is cleared. Last, bottomView is shown in place of listView when the
 * adapter has no items.
 */
package api.request;

import android.view.View;

import app.media2.ResultCallback;

import java.util.ArrayList;
import app.feed.FeedList;

public class PageLoadHandler implements ResultCallback {
    public final RedPacketDialog host;

    public PageLoadHandler(RedPacketDialog dlg) {
        host = dlg;
    }

    @Override
    public void onResult(int resultCode, final Object resultData) {
        host.handler.post(new Runnable() {
            @Override
            public void run() {
                // The outer test checks the code and the inner test checks the payload; both
                // failures end the same way, with loadState 2.
                if (resultCode == 1) {
                    if (resultData != null && resultData instanceof ListRequest.FeedPage) {
                        ArrayList<ListRequest.FeedItem> fetchedList = ((ListRequest.FeedPage) resultData).items;
                        if (fetchedList != null && fetchedList.size() > 0) {
                            // Example: with page at 1 and three fetched items, the old rows are
                            // cleared, the three are added, and page becomes 2.
                            if (host.page == 1) {
                                // clear list if first page
                                if (host.adapter.items != null) {
                                    host.adapter.items.clear();
                                }
                            }
                            // Covers an adapter whose list was never created; from here on the
                            // list is non-null.
                            if (host.adapter.items == null) {
                                host.adapter.items = new ArrayList<>();
                            }
                            host.adapter.items.addAll(fetchedList);

                            host.page++;
                        }
                        // update load state
                        host.adapter.loadState = 1;
                        host.adapter.notifyDataSetChanged();
                        host.loading = false;
                    } else {
                        host.adapter.loadState = 2;
                        host.adapter.notifyDataSetChanged();
                        host.loading = false;
                    }
                } else {
                    host.adapter.loadState = 2;
                    host.adapter.notifyDataSetChanged();
                    host.loading = false;
                }

                // Based on the total item count, so a failed later page still leaves the list
                // visible.
                if (host.adapter.getItemCount() == 0) {
                    host.bottomView.setVisibility(View.VISIBLE);
                    host.listView.setVisibility(View.INVISIBLE);
                } else {
                    host.bottomView.setVisibility(View.GONE);
                    host.listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
