/*
 * Runnable that applies one loaded page of feed results to a loader's state and pushes a rebuilt
 * message list to its dialog. The constructor captures the loader, an action code, the payload,
 * the append and reset flags and the page number. run() treats the payload as a success only when
 * action is 1 and the payload is a ResponseData. On success it updates the loader's page, item
 * list and current top item, then builds entries in order (top item, stored items, end marker) and
 * sends them with updateMessages(true, ...); on failure it sends an empty list with false. Either
 * way it then clears the loader's loading flag.
 */
package app.selvitec;

import app.chat7.FeedItem;
import app.chat7.ResponseData;
import com.beldetia.live.boost.uplive.SelviTecMessageAdapter;
import com.beldetia.live.boost.uplive.EmptyHolder;
import com.beldetia.live.boost.uplive.UpLiveSelviTecDialog;
import com.beldetia.live.boost.uplive.UpLiveSelviTecLoader;

import java.util.ArrayList;
import java.util.List;

public final class SelviTecUpdateTask implements Runnable {
    public final boolean append;
    public final int page;
    public final UpLiveSelviTecLoader presenter;
    public final boolean reset;
    public final int action;
    public final Object payload;

    public SelviTecUpdateTask(UpLiveSelviTecLoader presenter, int action, Object payload, boolean append, boolean reset, int page) {
        this.presenter = presenter;
        this.action = action;
        this.payload = payload;
        this.append = append;
        this.reset = reset;
        this.page = page;
    }

    @Override
    public void run() {
        UpLiveSelviTecLoader presenter = this.presenter;
        int action = this.action;
        Object payload = this.payload;
        boolean append = this.append;
        boolean reset = this.reset;
        int page = this.page;
        // When the dialog is already destroyed nothing runs, including the loading reset at the
        // end, so the loader's flag stays as it was.
        if (!((UpLiveSelviTecDialog)presenter.dialog).destroyed) {
            ArrayList<SelviTecMessageAdapter.Entry> chatList = new ArrayList<>();
            int responseOk = 0;
            ResponseData responseData = null;

            // Both conditions are needed: action 2 with a ResponseData payload still takes the
            // failure branch.
            if (action == 1) {
                if (payload instanceof ResponseData) {
                    responseOk = 1;
                }
            }

            if (payload instanceof ResponseData) {
                responseData = ((ResponseData)payload);
            }

            if (responseOk != 0) {
                presenter.page = page;
                if (reset) {
                    // Reset drops the items gathered from earlier pages before merging; without
                    // reset, new items are added to the existing list.
                    presenter.items.clear();
                }

                // The top item is replaced only on append or reset; otherwise the previous current
                // item is kept and shown again.
                if (append || reset) {
                    presenter.current = responseData.topItem;
                }

                FeedItem topFeedItem = presenter.current;
                if (topFeedItem != null) {
                    chatList.add(new SelviTecMessageAdapter.Entry(topFeedItem, SelviTecMessageAdapter.Type.MY));
                }

                boolean hasData = false;
                if (responseData.items != null) {
                    if (responseData.items.size() > 0) {
                        hasData = true;
                        List<FeedItem> resultList = responseData.items;
                        int count = resultList.size();

                        for(int i = 0; i < count; ++i) {
                            FeedItem responseDataItem = resultList.get(i);
                            // contains() relies on FeedItem equality, so an item repeated by an
                            // overlapping page is not added twice.
                            if (!presenter.items.contains(responseDataItem)) {
                                presenter.items.add(responseDataItem);
                            }
                        }
                    }
                }

                int callCount = presenter.items.size();
                for(int j = 0; j < callCount; ++j) {
                    FeedItem adapterItem = presenter.items.get(j);
                    chatList.add(new SelviTecMessageAdapter.Entry(adapterItem, SelviTecMessageAdapter.Type.USER));
                }

                // The END entry is added only when at least one entry exists, so an empty result
                // shows no end marker.
                if (chatList.size() > 0) {
                    chatList.add(new SelviTecMessageAdapter.Entry(EmptyHolder.Status.END, SelviTecMessageAdapter.Type.LAST));
                }

                ((UpLiveSelviTecDialog)presenter.dialog).updateMessages(true, chatList, hasData, append, reset);
            } else {
                ((UpLiveSelviTecDialog)presenter.dialog).updateMessages(false, chatList, false, append, reset);
            }

            presenter.loading.set(false);
        }
    }
}
