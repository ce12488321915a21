/*
 * Drives a live user search. Each edit of the search field resets paging, URL-encodes the trimmed
 * text into query and, after a 200 ms pause, asks LiveApi for 20 users at the current page.
 * Replies arrive through SearchResultCallback as message 201 on a main-looper handler. The handler
 * drops replies whose keyword no longer matches query, then replaces the list (loadState 1) or
 * appends unseen items (loadState 2), and updates hasMore and page. Clicks close the panel, clear
 * and reopen the input, or hide the keyboard, and each click is reported to SensorsData tracking.
 */
package search.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import app.widget.BitmapGuardImageView;
import app.widget.KeyboardVisibilityWatcher;

import app.search.adapter.SearchHistoryAdapter;
import app.search.model.ListItem;

import app.session.LiveApi;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.rendabex.dialog.ActionDialogListener;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 搜索页面
 *
 */
public class SearchPanel implements View.OnClickListener {

    /**
     * A delayed search that remembers its query. afterTextChanged uses that query to skip
     * rescheduling when the text encodes to the same value, and it cancels the search through the
     * handler.
     */
    public static abstract class PendingSearch implements Runnable {
        public String query;

        public PendingSearch(String query) {
            this.query = query;
        }
    }

    public interface OnDismissListener {
    }

    public interface Listener {
    }

    public interface Host {
    }

    @Nullable
    public Host host;

    static {
        byte[] bytes = {};
        byte[] mask = {-52, -69};
        int length = bytes.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            bytes[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
    }

    /***
     * loadState
     * 1 load by refresh or new search,
     * 2 load more by pull up to bottom.
     */
    public int loadState = 1;
    public View overlayView;
    /**
     * Holds the result list; it is hidden while the input is empty.
     */
    public ListRefresher refreshLayout;
    public View resultContainer;
    public View contentView;
    public EditText searchInput;
    public BitmapGuardImageView clearButton;
    // closes the search panel (R.id.ist in onClick)
    public View cancelView;
    public View emptyHint;
    /**
     * Holds the displayed items. The handler replaces or appends to its items and sets its
     * keyword.
     */
    public SearchHistoryAdapter adapter;
    public KeyboardVisibilityWatcher keyboardListener;
    @Nullable
    public OnDismissListener dismissListener;
    /**
     * Receives focus when the input should give it up, after cancel or when the keyboard hides.
     */
    public View focusTarget;
    /**
     * The latest scheduled search; it stays null until the first non-empty query.
     */
    public PendingSearch pendingSearch;
    public boolean hasFocus = false;
    /**
     * The trimmed, URL-encoded text of the input. It is empty when nothing is typed or when
     * encoding fails.
     */
    public String query;
    /**
     * The untrimmed text as typed; it drives the clear button and the visibility of the result
     * list.
     */
    public String rawQuery;
    /**
     * Set the first time a scheduled search runs.
     */
    public boolean loadedOnce = false;
    public final Context context;

    /**
     * True after a successful reply unless that reply was an empty first page; ListRefreshListener
     * reads it to decide on load-more.
     */
    public boolean hasMore = false;

    public SearchPanel(Context context) {
        this.context = context;
    }

    /**
     * Runs on the main looper, so replies handed over by SearchResultCallback update views on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // 201 is the code SearchResultCallback puts on every reply.
            if (message.what == 201) {
                refreshLayout.onRefreshComplete();
                // resultContainer is shown while a new search is pending and hidden as soon as any
                // reply arrives.
                setResultVisible(SearchPanel.this, false);
                // arg1 is the callback's result code; only 1 goes on to read a user list from obj.
                if (message.arg1 == 1) {
                    ArrayList<ListItem> arrayList = new ArrayList<>();
                    LiveApi.UserListResult result = null;
                    String responseKeyword = "";
                    if (message.obj != null) {
                        result = (LiveApi.UserListResult) message.obj;
                        if (result.resultCode == 1 && result.profiles != null) {
                            arrayList = new ArrayList<>();
                            if (result.profiles != null) {
                                for (LiveApi.UserBrief userProfile : result.profiles) {
                                    arrayList.add(new ListItem(userProfile));
                                }
                            }
                            // The reply's msg is URL-encoded so it can be compared with query,
                            // which is also stored encoded.
                            responseKeyword = reqUrl(result.msg);
                        }
                    }
                    // Drops stale replies. If the user kept typing after this request was sent,
                    // its keyword differs from query and nothing changes. A failed reply leaves
                    // responseKeyword empty, so it is only handled when query is empty too.
                    if (!TextUtils.equals(responseKeyword, query)) {
                        return;
                    }
                    // Pulling in both directions is turned back on for each accepted reply; the
                    // empty-first-page case below turns it off.
                    refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
                    // Example: page 1 with 0 users sets hasMore false and disables pulling. Page 1
                    // with 20 users sets hasMore true and moves page to 2 for the next load-more.
                    if (result == null || result.resultCode != 1) {
                        hasMore = false;
                    } else if (page == 1 && arrayList.isEmpty()) {
                        hasMore = false;
                        refreshLayout.setMode(PullRefreshLayout.Mode.DISABLED);
                    } else {
                        hasMore = true;
                        page++;
                    }
                    // A load-more keeps the existing rows. A new search clears them and shows the
                    // empty hint when a non-empty query returned no users.
                    if (loadState == 2) {
                        showEmptyHint(false);
                    } else {
                        clearResults();
                        if (!TextUtils.isEmpty(query)) {
                            showEmptyHint(arrayList.size() == 0);
                        }
                    }
                    if (!TextUtils.isEmpty(query)) {
                        adapter.keyword = query;
                        // A load-more merges into the current list, so a user returned on two
                        // pages is listed once.
                        if (loadState == 2) {
                            // Append only items whose id is not listed yet
                            for (ListItem item : arrayList) {
                                if (item == null) {
                                    continue;
                                }
                                boolean listed = false;
                                for (ListItem existing : adapter.items) {
                                    if (existing != null && TextUtils.equals(item.id, existing.id)) {
                                        listed = true;
                                        break;
                                    }
                                }
                                if (!listed) {
                                    adapter.items.add(item);
                                }
                            }
                        } else {
                            // A new search replaces the whole list.
                            adapter.items.clear();
                            if (arrayList.size() > 0) {
                                adapter.items.addAll(arrayList);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (loadState != 2) {
                    if (!TextUtils.isEmpty(query)) {
                        showEmptyHint(true);
                    }
                    clearResults();
                }
            }
        }
    };

    public TextWatcher queryWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit starts a fresh search from page 1 in replace mode, and hasMore stays
            // false until a reply says otherwise.
            query = "";
            loadState = 1;
            page = 1;
            hasMore = false;

            if (editable != null) {
                try {
                    byte[] bytes = {};
                    byte[] mask = {-42, 103};
                    XorCodec codec = CryptoTables.xorCodec;
                    codec.decode(bytes, mask);
                    codec.decode(new byte[]{}, new byte[]{});
                    editable.toString();
                    // rawQuery keeps the text as typed, while query is trimmed and URL-encoded for
                    // the request and for matching replies.
                    rawQuery = editable.toString();
                    query = URLEncoder.encode(editable.toString().trim(),
                            codec.decode(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, query stays empty, so the code below treats the field as
                    // empty.
                    e.printStackTrace();
                }
            }

            // An edit that leaves the encoded query unchanged, such as adding a trailing space,
            // keeps the already scheduled search and skips the rest of this method.
            if (pendingSearch != null) {
                if (TextUtils.equals(pendingSearch.query, query)) {
                    return;
                }
                // Otherwise the older search is cancelled if it has not run yet, so only the
                // latest text is requested.
                handler.removeCallbacks(pendingSearch);
            }

            if (!TextUtils.isEmpty(rawQuery) && rawQuery.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
            showEmptyHint(false);
            clearResults();
            // With an empty query no request is made. Copying the empty query into the old pending
            // search lets a later empty edit return early above.
            if (TextUtils.isEmpty(query)) {
                setResultVisible(SearchPanel.this, false);
                if (pendingSearch != null) {
                    pendingSearch.query = query;
                }
            } else {
                setResultVisible(SearchPanel.this, true);
                // The runnable captures query now but reads page when it runs; page was reset to 1
                // above.
                pendingSearch = new PendingSearch(query) {
                    @Override
                    public void run() {
                        LiveApi.fetchPagedUsers(1, this.query, page, 20, new SearchResultCallback(SearchPanel.this));
                        if (!loadedOnce) {
                            loadedOnce = true;
                        }
                    }
                };
                // The 200 ms delay absorbs fast typing, because each new edit cancels the previous
                // runnable before it fires.
                handler.postDelayed(pendingSearch, 200);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };
    /**
     * The next page to request. It is reset to 1 on each edit and advanced by the handler after
     * each accepted reply.
     */
    public int page = 1;

    /**
     * Static helper that shows or removes resultContainer; GONE also frees the space it takes in
     * the layout.
     */
    public static void setResultVisible(SearchPanel panel, boolean visible) {
        panel.resultContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empties the adapter and redraws the list; used before a new search and when a new search
     * fails.
     */
    public void clearResults() {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the soft keyboard for the search input's window; any exception is printed and ignored.
     */
    public void hideKeyboard() {
        try {
            byte[] bytes = {};
            byte[] mask = {32, -48};
            int length = bytes.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                bytes[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) this.context.getSystemService(new String(bytes, charset)))
                    .hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL-encodes a reply's keyword for comparison with query; returns an empty string if the
     * encoding is unsupported.
     */
    private String reqUrl(String str) {
        String enc = "";
        try {
            byte[] bytes = {};
            byte[] mask = {-25, -110};
            int i = 0;
            int j = 0;
            while (i < 5) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            enc = URLEncoder.encode(str, new String(bytes, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return enc;
    }

    /**
     * The hint text is set again on every call, even when the hint is being hidden.
     */
    public final void showEmptyHint(boolean visible) {
        this.emptyHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        ((LMTextView) this.emptyHint.findViewById(R.id.itr)).setText(R.string.ise);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Three ids are handled; any other click only reaches the tracking call at the end.
        int id = v.getId();
        // Cancel: clearing the text fires queryWatcher, which cancels the pending search and
        // clears the results. Then focus and keyboard are released, and a set dismissListener must
        // be an ActionDialogListener or the cast throws.
        if (id == R.id.ist) {
            this.searchInput.setText("");
            if (this.hasFocus) {
                this.focusTarget.requestFocus();
            }
            hideKeyboard();

            if (this.dismissListener != null) {
                ((ActionDialogListener) this.dismissListener).host.setMode(1);
            }

        } else if (id == R.id.ita) {
            // Clear button: the input is emptied and the keyboard is reopened on it with flag 2,
            // the value of InputMethodManager.SHOW_FORCED.
            showEmptyHint(false);
            this.searchInput.setText("");
            try {
                byte[] bytes = {};
                byte[] mask = {79, -26};
                int i = 0;
                int j = 0;
                while (i < 12) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes[i] ^= mask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ((InputMethodManager) this.context.getSystemService(new String(bytes, charset))).showSoftInput(this.searchInput, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.itm) {
            hideKeyboard();
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
