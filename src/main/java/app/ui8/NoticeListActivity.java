/*
 * Shows a paged, pull-to-refresh list of notices. loadNotices requests the page in pageIndex, and
 * results come back as Messages on messageHandler. A what of 100 carries a page of items, with
 * arg2 as the page number. A what of 101 carries a single item update. In both cases arg1 == 1
 * means success. The handler changes the shared state pageIndex, isLoading and hasMore, and
 * rewrites the adapter's notices list in place. onDestroy drops any queued messages so none are
 * handled after the screen is gone.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.notification.adapter.RichNoticeAdapter;
import com.beldetia.security.util.CustomAlertDialog;
import com.plusme.live.R;

import app.live.room.BaseActivity;
import app.listeners2.BackPressListener2;
import app.listeners2.LoadMoreScrollListener2;
import app.listeners2.NoticeListener;
import app.listeners2.RefreshListener;
import app.listeners2.RefreshMessageCallback;
import app.listeners2.RefreshRunnable;
import app.listeners2.ShowConfirmDialogClickListener;
import app.network.request3.ItemListRequest;
import app.network.request3.ValueRequest;
import app.res.ResourceProvider;
import app.ui.TitleBar2;
import app.ui.listeners2.ToastHelper;
import app.model.ListItem;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class NoticeListActivity extends BaseActivity {

    /**
     * Built once in the static block below by XOR-ing each data byte with the key byte at the same
     * position. The key index wraps back to 0 at the key's length, so a short key repeats across
     * longer data. The result is the tag passed with the toast messages.
     */
    public static final String logTag;

    static {
        byte[] data = {-47,-26};
        byte[] key = {-108,-68};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Set true by loadNotices and back to false as soon as a page result arrives, whether it
     * succeeded or failed.
     */
    public boolean isLoading ;
    /**
     * Copied from each successful page result and forced to true after a failed load.
     */
    public boolean hasMore ;

    public View backButton;
    public View emptyView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds the next page to request and starts at 1. It is advanced only when a successful result
     * reports more data. For example, page 1 returning hasMore true sets it to 2, so the next
     * loadNotices asks for page 2.
     */
    public int pageIndex = 1;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, which is the main thread. handleMessage can therefore touch views directly.
     */
    public Handler messageHandler = new MsgHandler(this);

    public RichNoticeAdapter noticeAdapter;
    public CustomAlertDialog sessionHelper;

    private class MsgHandler extends Handler {

        public NoticeListActivity owner;

        public MsgHandler(final NoticeListActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);

            if (message != null) {
                // Messages that arrive while the activity is finishing or already destroyed are
                // ignored, so no views are touched after teardown.
                if (!isFinishing() && !isDestroyed()) {
                    final int what = message.what;
                    int resultCode = message.arg1;
                    int page = message.arg2;
                    if (what == 100) {
                        // Page load result
                        if (pageIndex == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            dismissLoading();
                        }

                        isLoading = false;

                        Object payload = message.obj;

                        // A result is a success only when arg1 is 1 and the payload really is an
                        // ItemListResult. Any other combination takes the failure branch.
                        if (resultCode == 1
                                && payload != null
                                && payload instanceof ItemListRequest.ItemListResult) {
                            ItemListRequest.ItemListResult result = (ItemListRequest.ItemListResult) payload;
                            hasMore = result.hasMore;
                            if (hasMore) {
                                pageIndex++;
                            }

                            // Only an empty first page shows the empty view. An empty later page
                            // falls through, adds nothing and hides the empty view.
                            if (page == 1
                                    && result.items.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                // Update the list with the new data
                                RichNoticeAdapter adapter = noticeAdapter;
                                ArrayList<ListItem> items = result.items;
                                if (items != null) {
                                    // Page 1 replaces the adapter contents, while later pages
                                    // append. For example, page 2 with 10 items leaves the page-1
                                    // items in place and adds the 10 after them.
                                    if (page == 1) {
                                        adapter.notices.clear();
                                    }
                                    adapter.notices.addAll(items);
                                    adapter.notifyDataSetChanged();
                                }
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            // Page load failed
                            hasMore = true;
                            String[] messages = new String[1];
                            byte[] data = {-25};
                            byte[] key = {-41,78};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++; keyIndex++;
                            }
                            messages[0] = new String(data, StandardCharsets.UTF_8);
                            ToastHelper.showTimedToast(logTag, messages);
                        }
                    } else if (what == 101) {
                        // Item update result
                        dismissLoading();

                        Object payload = message.obj;

                        if (resultCode == 1
                                && payload != null
                                && payload instanceof ValueRequest.ValueResult) {
                            ValueRequest.ValueResult valueResult = (ValueRequest.ValueResult) payload;

                            String targetId = valueResult.value;
                            int code = valueResult.code;

                            // An empty returned value skips the update. Otherwise the first item
                            // whose title equals the value gets the returned code as its type, and
                            // the search stops at that match. The adapter is refreshed even when
                            // no title matched.
                            if (!TextUtils.isEmpty(targetId)) {
                                // Update the matching item in memory
                                final ArrayList<ListItem> notices = noticeAdapter.notices;
                                if (notices != null) {
                                    for (int i = 0; i < notices.size(); i++) {
                                        ListItem item = notices.get(i);

                                        if (item != null) {
                                            String itemTitle = item.title;
                                            if (TextUtils.equals(targetId, itemTitle)) {
                                                item.type = code;

                                                break;
                                            }
                                        }
                                    }

                                    // Update the UI
                                    noticeAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Item update failed
                            String[] messages = new String[1];
                            byte[] data = {104};
                            byte[] key = {89,70};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++; keyIndex++;
                            }
                            messages[0] = new String(data, StandardCharsets.UTF_8);
                            ToastHelper.showTimedToast(logTag, messages);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the list as loading and requests the page currently held in pageIndex. The result
     * returns to this screen through RefreshMessageCallback.
     */
    public final void loadNotices() {
        // Request the current page
        isLoading = true;
        ItemListRequest request = new ItemListRequest(pageIndex, new RefreshMessageCallback(this));
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bo);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        TitleBar2 titleBar = (TitleBar2) findViewById(R.id.fhu);
        titleBar.withBackButton();
        titleBar.withTitleText();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.ioj));
        titleBar.setOnComponentClicked(new BackPressListener2(this));

        // Initialize control references
        backButton = (View) findViewById(R.id.hao);
        // Set event
        backButton.setOnClickListener(new ShowConfirmDialogClickListener(this));

        emptyView = (View) findViewById(R.id.bsu);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.jjp);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.azc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener2(this));

        noticeAdapter = new RichNoticeAdapter(this);
        noticeAdapter.noticeListener = new NoticeListener(this);
        recyclerView.setAdapter(noticeAdapter);
        // Posting to the refresh layout queues the runnable on the main thread, so it runs after
        // onCreate has finished wiring the views and the adapter.
        refreshLayout.post(new RefreshRunnable(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending message and callback, so a late response cannot reach
        // the handler after destroy.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
