/*
 * Merges one page of feed items into the send dialog's recyclerAdapter on the host's main handler,
 * then chooses between the empty-state header and the list. Page 1 replaces the existing items,
 * later pages append, and pageIndex moves on only when a page brings items. A good response sets
 * loadState to 1 and anything else sets 2; both paths refresh the adapter and clear loadingFlag.
 */
package api.request;

import android.view.View;

import app.media2.ResultCallback;

import java.util.ArrayList;
import app.feed.FeedList;

public class ListLoadHandler implements ResultCallback {
    public final RedPacketSendDialog host;

    public ListLoadHandler(RedPacketSendDialog dlg) {
        host = dlg;
    }

    @Override
    public void onResult(int responseCode, Object responseData) {
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success needs code 1 and a FeedPage payload; any other code or payload goes to
                // the error branch.
                if (responseCode == 1 && responseData != null && responseData instanceof ListRequest.FeedPage) {
                    ArrayList<ListRequest.FeedItem> pageItems = ((ListRequest.FeedPage) responseData).items;
                    if (pageItems != null && pageItems.size() > 0) {
                        // pageIndex names the page just fetched: at 1 the old rows are dropped,
                        // the new ones are added, and the index becomes 2, so the next response
                        // appends.
                        if (host.pageIndex == 1) {
                            // Reset list on first page load
                            if (host.recyclerAdapter.items != null) {
                                host.recyclerAdapter.items.clear();
                            }
                        }

                        if (host.recyclerAdapter.items == null) {
                            host.recyclerAdapter.items = new ArrayList<>();
                        }
                        host.recyclerAdapter.items.addAll(pageItems);
                        // Advanced only here, so an empty page or a failed response leaves the
                        // index where it was.
                        host.pageIndex++;
                    }

                    host.recyclerAdapter.loadState = 1; // loaded
                    host.recyclerAdapter.notifyDataSetChanged();
                    host.loadingFlag = false;
                } else {
                    host.recyclerAdapter.loadState = 2; // error/idle
                    host.recyclerAdapter.notifyDataSetChanged();
                    host.loadingFlag = false;
                }

                // Show/hide empty state vs list
                if (host.recyclerAdapter.getItemCount() == 0) {
                    host.lazyHeader.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the list's layout space while the header
                    // shows.
                    host.bonusList.setVisibility(View.INVISIBLE);
                } else {
                    host.lazyHeader.setVisibility(View.GONE);
                    host.bonusList.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
