/*
 * Pages through a remote list fifty rows at a time and shows the rows in an adapter. loadPage
 * chooses the page number, and requestPage sends a PagedListRequest through HttpManager. The
 * request callback turns the outcome into a message for the Handler. handleMessage stops the
 * refresh indicators, accumulates rows and updates the adapter. The loading flag allows one
 * request in flight: it is set before sending and cleared only in the handler. The listener is
 * treated as a RecordListFragment.
 */
package app.audio3;

import android.os.Handler;
import android.os.Message;

import app.live.ui3.PagedListRequest;
import app.media2.ResultCallback;
import app.share.RecordListFragment;
import app.ui10.ItemAdapter;
import app.refresh.PullRefreshLayout;

import com.beldetia.common.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class PageLoader {
    public PagedListRequest request;
    public ItemAdapter adapter;
    public EmptyCallback callback;
    public PageView listener;

    /**
     * Holds the rows gathered across pages. The list is created on the first shown result and
     * cleared whenever page 1 arrives.
     */
    public List<PagedListRequest.ListItem> items;
    /**
     * Number of the page last requested. It restarts at 1 on a refresh.
     */
    public int page;
    /**
     * True while a request is outstanding. requestPage checks it to refuse overlapping requests.
     */
    public boolean loading;

    /**
     * Passing true reloads from page 1. Passing false increments the page first, so after page 1
     * the next call asks for page 2.
     */
    public void loadPage(boolean next) {
        if (next) {
            this.page = 1;
            requestPage();
        } else {
            this.page++;
            requestPage();
        }
    }

    public final void requestPage() {
        // A call made while a request is outstanding is dropped, not queued.
        if (this.loading) {
            return;
        }
        this.loading = true;
        // Results are forwarded as messages instead of touching views here. Code 1 sends its
        // ListResult as what=1, and any other code becomes an empty message 2.
        this.request = new PagedListRequest(this.page, 50, new ResultCallback() {
            @Override
            public void onResult(int i, Object object) {
                if (i == 1) {
                    PagedListRequest.ListResult listResult = (PagedListRequest.ListResult) object;
                    Message message = Message.obtain();
                    message.obj = listResult;
                    message.what = 1;
                    handler.sendMessage(message);
                    return;
                }
                handler.sendEmptyMessage(2);
            }
        });
        HttpManager.getInstance().enqueue(this.request);
    }

    /**
     * The Handler has no Looper argument, so it binds to the Looper of the thread that constructs
     * the PageLoader.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The flag is cleared before anything else, so a null or discarded result
                    // still lets the next request go out.
                    loading = false;
                    if (listener != null) {
                        RecordListFragment recordListFragment = (RecordListFragment) listener;
                        if (recordListFragment.listView != null) {
                            recordListFragment.listView.onRefreshComplete();
                        }
                        recordListFragment.hideLoading();
                    }
                    if (message.obj != null) {
                        PagedListRequest.ListResult listResult = (PagedListRequest.ListResult) message.obj;
                        // Results arriving while the fragment is not visible are discarded,
                        // although loading was already reset above.
                        if (listener != null && ((RecordListFragment) listener).isVisible()) {
                            if (items == null) {
                                items = new ArrayList<PagedListRequest.ListItem>();
                            }
                            // Page 1 replaces the accumulated rows, and later pages append to
                            // them.
                            if (page == 1) {
                                items.clear();
                            }
                            if (listener != null) {
                                RecordListFragment recordListFragment1 = (RecordListFragment) listener;
                                // A positive total enables pulling from both ends so more pages
                                // can load. Otherwise only pull-from-start refresh stays
                                // available.
                                if (listResult.total > 0) {
                                    if (recordListFragment1.listView != null) {
                                        recordListFragment1.listView.setMode(PullRefreshLayout.Mode.BOTH);
                                    }
                                } else if (recordListFragment1.listView != null) {
                                    recordListFragment1.listView.setMode(PullRefreshLayout.Mode.PULL_FROM_START);
                                }
                            }
                            if (listResult.items != null) {
                                items.addAll(listResult.items);
                                if (adapter != null) {
                                    adapter.setItems(items);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
                // On failure only the flag and the indicators are reset, and rows already shown
                // stay as they were.
                case 2:
                    loading = false;
                    if (listener != null) {
                        RecordListFragment recordListFragment = (RecordListFragment) listener;
                        if (recordListFragment.listView != null) {
                            recordListFragment.listView.onRefreshComplete();
                        }
                        recordListFragment.hideLoading();
                    }
                    break;
            }
        }
    };

    public interface PageView {

    }

    public interface EmptyCallback {

    }
}
