/*
 * Holds the paged state of a search list. loadNextPage enqueues a 20-item request on HttpManager
 * for the next page, and LoadListener forwards the reply to the main thread. canLoadMore acts as a
 * gate: it is closed while a request is in flight and reopened by onPageLoaded, which also shows
 * the empty view whenever the adapter holds no items. page starts at 0, so the first request asks
 * for page 1.
 */
package search.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.content.MainThreadTask;

import app.media2.ResultCallback;

import net.rallalin.ItemListTask;

import app.refresh.ListRefresher;

import app.search.adapter.SuggestionAdapter;

import app.widget.EmptyStateView;

import com.beldetia.common.http.HttpManager;

import app.async.MainHandler;

/**
 * 搜索
 *
 */
public class SearchController {

    public final Context context;

    public View listView;

    public View actionView;

    public ListRefresher refreshLayout;

    public EmptyStateView emptyView;

    public SuggestionAdapter adapter;

    public int page = 0;
    public boolean canLoadMore = true;
    public boolean loadFinished = true;

    @Nullable
    public ControllerListener2 listener;

    @Nullable
    public Host host;


    public SearchController(Context ctx) {
        this.context = ctx;
    }

    public void loadNextPage() {
        // Closing the gate before anything else keeps repeated pull-ups from queuing duplicate
        // requests.
        canLoadMore = false;
        // Example: page goes from 0 to 1 on the first call and to 2 on the next; nothing here
        // decreases it.
        page++;
        loadFinished = false;
        ItemListTask task = new ItemListTask(page,
                20,
                new LoadListener(this));

        HttpManager.getInstance().enqueue(task);
    }

    public final void updateEmptyView() {
        // adapter and emptyView must both be set before this runs.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // A page arrived and was added to the list: more may be loaded, and the empty view follows the list.
    public void onPageLoaded() {
        canLoadMore = true;
        updateEmptyView();
    }

    /**
     * Receives the network reply for one page request made by loadNextPage.
     */
    public static class LoadListener implements ResultCallback {

        public final SearchController owner;

        public LoadListener(SearchController owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(int state, Object obj) {
            // Forwards the state and the payload, with this listener and the constant 7, to the
            // main thread through MainHandler.
            MainHandler.post(new MainThreadTask(this, state, obj, 7));
        }
    }

    public interface ControllerListener2 {
    }

    public interface Host {
    }

}
