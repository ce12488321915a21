/*
 * Lists user cards in pages of 20 with pull-to-refresh and filters them locally as the user types
 * in the search box. requestPage asks ApiClient for a page, and the callback hands the code, the
 * requested page and the list to uiHandler. uiHandler appends the list to the adapter and copies
 * the adapter's items into allItems. SearchTextWatcher then filters allItems into matches and
 * swaps those into the adapter, keeping the scheduled FilterTask in pendingFilter so that it can
 * be replaced.
 */
package app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.conversation.UserListAdapter;
import app.session.ApiClient;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import listeners.SearchActionOnClickListener;
import listeners.SearchListLoadListener;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.session.CardInfo;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity {
    /**
     * Starts at 0, but onCreate sets it to 1 before the first request; it advances only after a
     * non-empty page.
     */
    public int page = 0;
    public boolean loading;
    public UserListAdapter adapter;// 搜索列表
    public EditText searchInput;
    public ListRefresher refreshLayout;
    public ProgressBar loadingBar;
    public LMTextView emptyView;
    public String keyword;
    /**
     * matches holds the current filter result, while allItems is the full loaded set that the
     * filter searches.
     */
    public List<CardInfo> matches = new ArrayList<CardInfo>();
    public List<CardInfo> allItems = new ArrayList<CardInfo>();
    public FilterTask pendingFilter;

    public static final int INITIAL_STATE = 0;

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * activity, which is the main thread.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            if (isFinishing() || isDestroyed()) return;
            switch (msg.what) {
                case 0x55:
                    loadingBar.setVisibility(View.GONE);
                    refreshLayout.finishRefreshing();
                    // Code 1 is treated as success; any other code shows the empty view with
                    // R.string.grs.
                    if (msg.arg1 == 1) {
                        emptyView.setVisibility(View.GONE);
                        List<CardInfo> list = (List<CardInfo>) msg.obj;
                        if (list == null) {
                            break;
                        }

                        if (!list.isEmpty()) {
                            page++;
                        }
                        // A reply for page 1 replaces the list instead of appending to it.
                        if (msg.arg2 == 1) {
                            adapter.items.clear();
                        }
                        // Counted before addItems, so 0 new items on an empty or just-cleared
                        // adapter shows the R.string.gov text.
                        boolean isEmpty = INITIAL_STATE == (list.size() + adapter.getCount());
                        if (isEmpty) {
                            emptyView.setAppText(R.string.gov);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.addItems(list);

                        // Refreshed from the adapter after each load so later filters see every
                        // loaded card.
                        allItems.clear();
                        allItems.addAll(adapter.items);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setAppText(R.string.grs);
                    }
                    break;
            }
        }
    };

    public final void requestPage() {
        if (loading) return;
        loading = true;
        ApiClient.getInstance().loadPage(new ResultCallback() {
            @Override
            public void onResult(int code, Object content) {
                loading = false;
                Message msg = uiHandler.obtainMessage();
                msg.what = 0x55;
                msg.arg1 = code;
                msg.arg2 = page;
                msg.obj = content;
                uiHandler.sendMessage(msg);
            }
        }, page, 20, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea);

        findViewById(R.id.dpc).setOnClickListener(new SearchActionOnClickListener(this));
        emptyView = findViewById(R.id.col);


        searchInput = findViewById(R.id.cop);
        refreshLayout = findViewById(R.id.coj);

        refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        refreshLayout.setOnRefreshListener(
                new SearchListLoadListener(this));
        adapter = new UserListAdapter(this);
        refreshLayout.setAdapter(adapter);


        loadingBar = findViewById(R.id.com);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        loadingBar.setVisibility(View.VISIBLE);
        if (!loading) {
            page = 1;
            requestPage();
        }
    }

    /**
     * Carries the keyword it was scheduled for, letting the watcher skip re-posting when the text
     * has not changed.
     */
    public abstract static class FilterTask implements Runnable {
        public String keyword;

        public FilterTask(String keyword) {
            this.keyword = keyword;
        }
    }
}
