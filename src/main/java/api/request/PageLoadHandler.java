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
                if (resultCode == 1) {
                    if (resultData != null && resultData instanceof FeedList.FeedPage) {
                        ArrayList<FeedList.FeedItem> fetchedList = ((FeedList.FeedPage) resultData).items;
                        if (fetchedList != null && fetchedList.size() > 0) {
                            if (host.page == 1) {
                                // clear list if first page
                                if (host.feedAdapter.items != null) {
                                    host.feedAdapter.items.clear();
                                }
                            }
                            if (host.feedAdapter.items == null) {
                                host.feedAdapter.items = new ArrayList<>();
                            }
                            host.feedAdapter.items.addAll(fetchedList);

                            host.page++;
                        }
                        // update load state
                        host.feedAdapter.loadState = 1;
                        host.feedAdapter.notifyDataSetChanged();
                        host.loading = false;
                    } else {
                        host.feedAdapter.loadState = 2;
                        host.feedAdapter.notifyDataSetChanged();
                        host.loading = false;
                    }
                } else {
                    host.feedAdapter.loadState = 2;
                    host.feedAdapter.notifyDataSetChanged();
                    host.loading = false;
                }

                if (host.feedAdapter.getItemCount() == 0) {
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
