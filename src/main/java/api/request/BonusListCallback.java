/*
 * Applies one page of the red packet dialog's list to its adapter, on the dialog's main handler.
 */
package api.request;

import app.media2.ResultCallback;

import java.util.ArrayList;

// 红包发送弹窗里的列表分页结果：第一页先清空，取到数据后页码加一
public class BonusListCallback implements ResultCallback {
    public final RedPacketSendDialog host;

    public BonusListCallback(RedPacketSendDialog dialog) {
        host = dialog;
    }

    @Override
    public void onResult(final int resultCode, final Object resultData) {
        // The adapter, the page index and the loading flag change only inside this posted
        // runnable.
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FeedAdapter adapter = host.recyclerAdapter;
                if (resultCode == 1 && resultData instanceof ListRequest.FeedPage) {
                    ArrayList<ListRequest.FeedItem> fetched = ((ListRequest.FeedPage) resultData).items;
                    if (fetched != null && fetched.size() > 0) {
                        if (host.pageIndex == 1 && adapter.items != null) {
                            adapter.items.clear();
                        }
                        if (adapter.items == null) {
                            adapter.items = new ArrayList<>();
                        }
                        adapter.items.addAll(fetched);
                        host.pageIndex++;
                    }
                    // A success whose page is null or empty still sets loadState 1, but leaves the
                    // items and pageIndex as they were, so page 3 stays 3.
                    adapter.loadState = 1;
                } else {
                    // Any other code, or data that is not a FeedPage, sets loadState 2 and keeps
                    // the old items.
                    adapter.loadState = 2;
                }
                adapter.notifyDataSetChanged();
                // Cleared on every path, after the adapter is notified.
                host.loadingFlag = false;
            }
        });
    }
}
