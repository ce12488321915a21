/*
 * Shows a paged, pull-to-refresh list of ItemInfo entries with a selection mode, loading pages of
 * 30 from the server. requestPage sends a PagedListRequest whose callback packs the result code,
 * the requested page and the list into a message for uiHandler. On the main thread, uiHandler
 * appends unseen items, advances page and shows or hides the empty, footer and load-more views.
 * The loading flag keeps a single request in flight, and the listener objects wired in onCreate
 * call back into the public fields and methods to change the footer, the selection and the action
 * button.
 */
package app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.conversation.ConversationAdapter;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.ui.listeners.ActionOnClickListener;
import app.ui.listeners.ListLoadListener;
import app.ui.listeners.SelectAllToggleListener;
import app.ui.listeners.SelectionStateConsumer;
import app.ui.listeners.ShowConfirmDialogListener;
import app.ui.listeners.ToggleToastListener;
import app.ad.slot.ItemInfo;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.api.PagedListRequest;
import app.res.ResourceProvider;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.session.ApiClient;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PagedListActivity extends BaseActivity {
    /**
     * Next page to request; it starts at 1, rises by one after each non-empty page, and is reset
     * to 1 before reloading from the top.
     */
    public int page = 1;
    /**
     * Set in requestPage and cleared in the response callback, so a second request is ignored
     * while one is pending.
     */
    public boolean loading;
    /**
     * Drives the footer view and the adapter's selectionMode in updateFooter; the handler shows
     * the footer only when this is set and the list is not empty.
     */
    public boolean hasFooter = false;

    public ListRefresher refreshLayout;

    public ProgressBar loadingBar;
    public View emptyView;
    public View footerView;
    public LMTextView loadMoreView;
    public View selectToggle;
    public TextView actionButton;
    public ConversationAdapter adapter;
    /**
     * While set, newly loaded items are marked selected and the action button stays enabled with
     * the R.string.bjd label.
     */
    public boolean selectMode = false;


    public static final int EMPTY_STATE = 0;

    /**
     * Bound to the main looper so list and view updates run on the UI thread whatever thread the
     * callback uses; the finishing check drops replies that arrive after the activity is closing.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing() || isDestroyed()) return;
            switch (msg.what) {
                case 0x222:
                    loadingBar.setVisibility(View.GONE);
                    refreshLayout.finishRefreshing();
                    // Non-success codes only stop the spinner and the refresh animation, leaving
                    // the list as it was.
                    if (msg.arg1 != 1) break;
                    List<ItemInfo> list = (List<ItemInfo>) msg.obj;
                    if (list == null) {
                        break;
                    }

                    if (!list.isEmpty()) {
                        page++;
                    }

                    // arg2 carries the requested page number, so a reply for page 1 replaces the
                    // list and clears the selection instead of appending.
                    if (msg.arg2 == 1) {
                        adapter.selectedItems.clear();
                        adapter.items.clear();
                    }
                    // Counted before the new items are added; for example a first page of 0 items
                    // after the clear gives 0 + 0, which shows the empty view and hides the footer
                    // and load-more views.
                    boolean isEmpty = EMPTY_STATE == list.size() + adapter.getCount();
                    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
                    boolean showFooter = !isEmpty && hasFooter;
                    View fv = footerView;
                    if (fv != null) {
                        fv.setVisibility(showFooter ? View.VISIBLE : View.GONE);
                    }
                    TextView lv = loadMoreView;
                    if (lv != null) {
                        lv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    }

                    // new items start out selected while everything is selected
                    for (ItemInfo item : list) {
                        // Items already present by equals are skipped, so an overlapping page does
                        // not add duplicate rows.
                        if (!adapter.items.contains(item)) {
                            if (selectMode) {
                                item.selected = true;
                            }
                            adapter.items.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public final void requestPage() {
        if (loading) return;
        loading = true;
        ApiClient.getInstance();
        PagedListRequest request = new PagedListRequest(new ResultCallback() {
            @Override
            public void onResult(int code, Object content) {
                loading = false;
                Message msg = uiHandler.obtainMessage();
                msg.what = 0x222;
                msg.arg1 = code;
                // page is read when the response arrives, not when the request was made; the
                // handler compares it with 1 to decide whether to clear the list.
                msg.arg2 = page;
                msg.obj = content;
                uiHandler.sendMessage(msg);
            }
        }, page, 30);
        HttpManager.getInstance().send(request);
    }

    /**
     * Concatenates the key of each selected item, each followed by a separator built from data
     * XORed with mask, then removes the builder's final character; returns an empty string when
     * there is no adapter or no selection.
     */
    public final String joinItemNames() {
        StringBuilder builder = new StringBuilder();
        if (adapter == null) {
            return builder.toString();
        }
        List<ItemInfo> items = adapter.selectedItems;
        if (items == null || items.isEmpty()) {
            return builder.toString();
        }
        for (ItemInfo item : items) {
            builder.append(item.key);
            byte[] data = {-14};
            byte[] mask = {-34, 124};
            int i = 0;
            int j = 0;
            // Runs once, combining data[0] with mask[0]; j would wrap over the two mask bytes but
            // never reaches the reset here.
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            builder.append(new String(data, charset));
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Pushes hasFooter into both the adapter's selection mode and the footer's visibility, so the
     * two stay in step after a toggle.
     */
    public final void updateFooter() {
        if (adapter != null) {
            adapter.selectionMode = hasFooter;
            adapter.notifyDataSetChanged();
        }
        if (footerView != null) {
            footerView.setVisibility(hasFooter ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateActionButton() {
        if (actionButton == null) {
            return;
        }
        ResourceProvider resources = ResourceProvider.getInstance();
        actionButton.setText(selectMode ? resources.getString(R.string.bjd) : resources.getString(R.string.bsf));
        // Enabled in select mode or when at least one item is selected; otherwise the button is
        // disabled and drawn at half alpha.
        boolean enable = selectMode || adapter.selectedItems.size() > 0;
        actionButton.setEnabled(enable);
        actionButton.setAlpha(enable ? 1 : 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dy);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        ((ImageView) findViewById(R.id.drq)).setOnClickListener(new ActionOnClickListener(this));

        loadMoreView = findViewById(R.id.boz);
        footerView = findViewById(R.id.yy);
        selectToggle = findViewById(R.id.aaa);
        actionButton = findViewById(R.id.cly);

        footerView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.GONE);
        // Initial selected states mirror the fields, which both start false.
        loadMoreView.setSelected(hasFooter);
        selectToggle.setSelected(selectMode);

        selectToggle.setOnClickListener(new SelectAllToggleListener(this));
        loadMoreView.setOnClickListener(new ToggleToastListener(this));
        actionButton.setOnClickListener(new ShowConfirmDialogListener(this));

        refreshLayout = findViewById(R.id.cme);

        // BOTH lets the user pull down to refresh and pull up to load more, and both gestures go
        // to ListLoadListener.
        refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new ListLoadListener(this));

        loadingBar = findViewById(R.id.cmg);
        emptyView = findViewById(R.id.fep);
        adapter = new ConversationAdapter(this);
        refreshLayout.setAdapter(adapter);
        adapter.selectionListener = new SelectionStateConsumer(this);

        // The spinner stays visible until the first reply reaches uiHandler.
        loadingBar.setVisibility(View.VISIBLE);
        updateActionButton();

        // loading is false on a fresh instance, so the first page is requested here.
        if (!loading) {
            page = 1;
            requestPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.selectedItems.clear();
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
        // Drops queued messages so a reply that was already posted does not touch the cleared
        // adapter.
        uiHandler.removeCallbacksAndMessages(null);
    }

}
