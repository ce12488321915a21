/*
 * Shows a pull-to-refresh list of items that ApiRequest loads from the server one page at a time.
 * Pulling down resets page to 1 and pulling up increments it; both then call loadPage, whose
 * result callback turns the outcome into code 1, -2 or -1 and posts it to uiHandler on the main
 * looper. The handler merges new items into both the fragment's list and the adapter's list,
 * skipping duplicates. It also sets whether pulling up is allowed from the result code and sends a
 * broadcast. page is the state shared by the pull callbacks and the handler: on page 1 the old
 * content is replaced.
 */
package app.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.listeners.ClickListener;
import app.listeners.ConsumingTouchListener;
import app.listeners.ListItemClickListener;
import app.main.EditorActivity;
import app.media2.ResultCallback;
import app.navigation2.LabelListAdapter;
import app.recorder.ApiRequest;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFra implements PullRefreshLayout.LoadCallback {
    /**
     * Row selected after each successful load, which scrolls the list back to the top.
     */
    public static final int startIndex = 0;

    static {
        byte[] bs = {-94, -93, -86, -93, -73, -94};
        byte[] key = {-60, -54};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {28, -40, 7, -3, 21, -51, 21};
        byte[] key2 = {116, -71};
        for (int i = 0, j = 0; i < bs2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bs2[i] ^= key2[j];
        }
        new String(bs2, StandardCharsets.UTF_8);
    }

    public View rootView = null;
    public ApiRequest request;
    /**
     * Page numbers start at 1; onCreateView and pull-down reset it to 1.
     */
    public int page = 1;
    /**
     * Rows requested per page, fixed at 20.
     */
    public int pageSize = 20;
    public LabelListAdapter adapter = null;
    /**
     * Kept in step with adapter.items, and both receive the same de-duplicated items.
     */
    public List<ApiRequest.Item> items = new ArrayList<>();
    public ListRefresher refreshLayout = null;

    /**
     * The request is kept in a field. The callback only builds a message: 1 means success with at
     * least one item, -2 means success with no items, and -1 means a failure or an unexpected
     * result type. UI work happens when uiHandler handles the message on the main looper.
     */
    public final void loadPage(String orderBy, String duration) {
        request = new ApiRequest(page, pageSize, orderBy, duration, new ResultCallback() {
            @Override
            public void onResult(int errCode, Object resultObj) {
                Message msg = uiHandler.obtainMessage();
                if (errCode == 1 && resultObj instanceof ApiRequest.Result2) {
                    ApiRequest.Result2 result2 = (ApiRequest.Result2) resultObj;
                    List<ApiRequest.Item> items = result2.items;
                    if (items != null && items.size() > 0) {
                        msg.what = 1;
                        msg.obj = result2;
                    } else {
                        msg.what = -2;
                    }
                } else {
                    msg.what = -1;
                }
                uiHandler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onRefresh(PullRefreshLayout vs) {
        // Set back to 1 before loading so the handler clears the old rows when the result arrives.
        page = 1;
        // Builds a one-character ordering value with the same XOR loop used elsewhere; the
        // duration filter is passed as an empty string.
        byte[] bs = {92};
        byte[] key = {109, -106};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        String orderBy = new String(bs, StandardCharsets.UTF_8);
        loadPage(orderBy, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aif, null);
        refreshLayout = rootView.findViewById(R.id.fqh);
        // Both pull directions start enabled; each successful load sets them again.
        refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnItemClickListener(new ListItemClickListener(this));
        rootView.findViewById(R.id.jag).setOnClickListener(new ClickListener(this));
        rootView.setOnTouchListener(new ConsumingTouchListener(this));
        adapter = new LabelListAdapter(getContext());
        refreshLayout.setAdapter(adapter);

        // Reset so the first load after the view is recreated replaces the list instead of
        // appending to it.
        page = 1;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Drops pending results so a late response cannot touch views after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }
        hideLoading();
    }

    /**
     * Bound to the main looper so the adapter and refresh views are changed only on the UI thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    ApiRequest.Result2 result2 = (ApiRequest.Result2) msg.obj;
                    List<ApiRequest.Item> list = result2.items;
                    // Page 1 replaces the content and later pages append; for example, a pull-down
                    // loads page 1 and clears the list, then two pull-ups load pages 2 and 3 and
                    // add to it.
                    if (page == 1) {
                        items.clear();
                        adapter.items.clear();
                    }
                    if (list != null) {
                        for (ApiRequest.Item item : list) {
                            // contains uses Item equality, so an item already received on an
                            // earlier page is skipped.
                            if (!items.contains(item)) {
                                items.add(item);
                            }
                        }
                    }
                    if (list != null) {
                        for (ApiRequest.Item item : list) {
                            if (!adapter.items.contains(item)) {
                                adapter.items.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.onRefreshComplete();
                    hideLoading();

                    // A result code of 0 or less allows only pull-down, which stops further
                    // paging; a positive code allows both directions.
                    if (result2.code <= 0) {
                        refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_START);
                    } else {
                        refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
                    }
                    byte[] bs = {-44, 85, -49, 112, -35, 64, -35};
                    byte[] key = {-68, 52};
                    for (int i = 0, j = 0; i < bs.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                    }
                    // Sends a broadcast whose action is built from bytes, on every successful
                    // load.
                    getContext().sendBroadcast(new Intent(new String(bs, StandardCharsets.UTF_8)));
                    // Scrolls to the first row after every successful load, including loads that
                    // append pages.
                    if (adapter.getCount() > 0) {
                        ((ListView) refreshLayout.getRefreshableView()).setSelection(startIndex);
                    }
                    break;
                }
                // An empty result and a failure are handled the same way.
                case -2:
                case -1: {
                    // With an EditorActivity host only a broadcast is sent, and the refresh
                    // indicator and loading view are left as they are; other hosts stop both.
                    if (attachedActivity != null && attachedActivity instanceof EditorActivity) {
                        byte[] bs = {107, 66, 99, 66, 126, 67};
                        byte[] key = {13, 43};
                        for (int i = 0, j = 0; i < bs.length; i++, j++) {
                            if (j >= key.length) {
                                j = 0;
                            }
                            bs[i] ^= key[j];
                        }
                        getContext().sendBroadcast(new Intent(new String(bs, StandardCharsets.UTF_8)));
                    } else {
                        refreshLayout.onRefreshComplete();
                        hideLoading();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onLoadMore(PullRefreshLayout vs) {
        // Incremented before the request is made and not restored if the request fails.
        page++;
        byte[] bs = {78};
        byte[] key = {127, -124};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        String orderBy = new String(bs, StandardCharsets.UTF_8);
        loadPage(orderBy, "");
    }
}
