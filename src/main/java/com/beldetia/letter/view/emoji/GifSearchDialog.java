/*
 * A full-height GIF search dialog. Typing in the search field is debounced into a network request,
 * and the response comes back to the main thread as a message whose entries are appended to the
 * results grid. The dialog's gifs list is the same object as the adapter's list. Clearing results
 * for a new query therefore also empties the list that paging reads, and onLoadMore pages forward
 * from the first entry's score. selectionListener and gifs must be set before initView runs,
 * because the adapter is built from them there. cancelListener and dismissListener are read only
 * when the dialog closes.
 */
package com.beldetia.letter.view.emoji;

import app.emoji.GifSearchFocusListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import app.refresh.PullRefreshLayout;
import refresh.RefreshListLayout;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.request10.PaymentRequest;

import app.media2.ResultCallback;

import app.emoji.SearchEditorActionListener;

import app.util3.ScreenUtils;

import callback.GifSelectionListener;

import feeditem.FeedItem;

public class GifSearchDialog extends LMDialogFragmentProxy implements PullRefreshLayout.LoadCallback<RecyclerView>, View.OnClickListener {

    public EditText searchInput;
    public RefreshListLayout refreshLayout;
    public TextView cancelButton;
    public ShapeImageView loadingView;
    public BitmapGuardImageView clearButton;
    public Handler resultHandler;
    public GifItemAdapter adapter;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Read once when the dialog object is created, and sent with every request this instance
     * makes.
     */
    public final String requestToken = UserManager.instance.getToken();

    public String query;
    public String encodedQuery;
    /**
     * Holds the last scheduled debounced search so it can be compared with the next query or
     * removed from the handler. It is never reset after it runs.
     */
    public SearchTask pendingSearch;
    public List<FeedItem.Entry> gifs;
    public GifSelectionListener selectionListener;

    public GifSearchDialog() {
        gifs = new ArrayList<>();
        // Bound to the main looper, so delayed searches and response messages both run on the UI
        // thread.
        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 201 is handled; requestGifs sends it with the response in obj.
                if (201 == msg.what) {
                    PaymentRequest.Response response = (PaymentRequest.Response) msg.obj;
                    List<FeedItem.Entry> results = response.items;
                    int len = 0;
                    if (results != null && results.size() != 0) {
                        len = results.size();
                    }
                    // An empty response or a missing adapter only shows the loading view and
                    // leaves gifs unchanged.
                    if (len == 0) {
                        setLoadingVisibility(true);
                    } else if (adapter == null) {
                        setLoadingVisibility(true);
                    } else {
                        // New entries are appended without removing repeats. Because adapter.gifs
                        // already points at this list, reassigning it matters only when gifs was
                        // null.
                        if (null == gifs) {
                            gifs = results;
                        } else {
                            gifs.addAll(results);
                        }
                        adapter.gifs = gifs;
                        adapter.notifyDataSetChanged();
                        setLoadingVisibility(false);
                    }
                    // Runs for every 201 message, so the load-more gesture ends even when nothing
                    // was added.
                    refreshLayout.finishRefresh();
                }
            }
        };
    }

    /**
     * A Runnable that remembers the encoded query it was posted for, so a repeat of the same query
     * can be recognised and skipped.
     */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String query) {
            this.query = query;
        }
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            byte[] bytes = new byte[]{-26, -121, -11, -34, -85};
            byte[] mask = {-109, -13};
            // Reset first, so a null Editable or an encoding failure leaves an empty query, which
            // schedules no search.
            encodedQuery = "";

            if (s != null) {
                try {
                    query = s.toString();
                    // Unmask the XOR-obfuscated charset name bytes
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] ^= mask[i % mask.length];
                    }
                    // query keeps the raw text. encodedQuery is the trimmed text, URL-encoded with
                    // the charset whose name is built above. Only encodedQuery is compared and
                    // checked for emptiness below.
                    encodedQuery = URLEncoder.encode(s.toString().trim(), new String(bytes , StandardCharsets.UTF_8));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

            }

            if (pendingSearch != null) {
                // If the same encoded query is already pending, or was the last one run, nothing
                // else happens and the list is not cleared. Otherwise the older task is removed
                // before a new one is posted.
                if (TextUtils.equals(pendingSearch.query, encodedQuery)) {
                    return;
                } else {
                    resultHandler.removeCallbacks(pendingSearch);
                }
            }

            if (clearButton != null) {
                if (TextUtils.isEmpty(query) || query.length() <= 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                    clearResults();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            // Results are cleared for every changed query, so old entries never mix with a new
            // search.
            clearResults();

            // Debounce the search request while the user is typing
            if (TextUtils.isEmpty(encodedQuery)) {
                // No search is posted for an empty query; the old task was already removed above.
                // Setting its query to empty makes a later empty edit return early.
                if (pendingSearch != null) {
                    pendingSearch.query = encodedQuery;
                }
            } else {
                // The 200 ms delay means each keystroke inside that window replaces the previous
                // task, so only the last text is searched. The task reads the query field as it is
                // when it runs and starts from score 0.
                pendingSearch = new SearchTask(encodedQuery) {
                    @Override
                    public void run() {
                        requestGifs(query, 0);
                    }
                };
                resultHandler.postDelayed(pendingSearch, 200);
            }
        }
    };


    /**
     * After initView, adapter.gifs is the dialog's own gifs list, so this empties both. It then
     * shows the loading view until results arrive.
     */
    public void clearResults() {
        if (adapter == null) {
            return;
        }
        if (adapter.gifs != null && adapter.gifs.size() > 0) {
            adapter.gifs.clear();
        }
        adapter.notifyDataSetChanged();
        setLoadingVisibility(true);
    }

    /**
     * The callback forwards a 201 message only for result code 1 with a PaymentRequest.Response.
     * Any other outcome leaves the views as they are, including the load-more indicator.
     */
    public void requestGifs(String query, double score) {
        PaymentRequest request = new PaymentRequest(requestToken, 15, query, score, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (1 != resultCode) {
                    return;
                }

                if (!(result instanceof PaymentRequest.Response)) {
                    return;
                }

                // obtainMessage targets resultHandler, so the response is handled on the main
                // thread whichever thread runs this callback.
                Message msg = resultHandler.obtainMessage();
                msg.what = 201;
                msg.arg1 = resultCode;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        });

        HttpManager.getInstance().send(request);
    }

    public final void setLoadingVisibility(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // The real screen height less 48 dp and 10 dp. On a 2400 px screen at density 3 that is
        // 2400 - 144 - 30 = 2226 px.
        int realHeightPx = ScreenUtils.getRealHeight() - ScreenUtils.dpToPixelsRounded(48F)
                - ScreenUtils.dpToPixelsRounded(10F);
        final Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] idBytes = {-60, 125, -27, 71, -26, 117, -15, 119, -21};
        byte[] mask = {-125, 20};
        // Unmask the XOR-obfuscated dialog id bytes
        for (int i = 0; i < idBytes.length; i++) {
            idBytes[i] ^= mask[i % mask.length];
        }
        builder.id = new String(idBytes , StandardCharsets.UTF_8);
        builder.setLayout(R.layout.aoo, -1, realHeightPx);
        Dialog2.DialogBuilder alertBuilder = new Dialog2.DialogBuilder(builder, 2);
        alertBuilder.dimAmount = 0.2F;
        // Both Dialog2 callbacks pass this dialog to the DialogInterface listeners. Each field is
        // read at close time, so it can be set after the dialog is built.
        alertBuilder.onDismissListener = new Dialog2.OnDismissListener() {
            @Override
            public void onDismiss(Dialog2 dialog) {
                DialogInterface.OnDismissListener listener = dismissListener;
                if (listener != null) {
                    listener.onDismiss(GifSearchDialog.this);
                }
            }
        };
        alertBuilder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                DialogInterface.OnCancelListener listener = cancelListener;
                if (listener != null) {
                    listener.onCancel(GifSearchDialog.this);
                }
            }
        };
        return alertBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The clear button shows the soft keyboard for the search field and empties it. setText
        // then runs searchWatcher with empty text.
        if (R.id.crn == id) {
            if (searchInput != null) {
                try {
                    byte[] service = {-50, 117, -41, 110, -45, 68, -54, 126, -45, 115, -56, 127};
                    byte[] mask = {-89, 27};
                    // Unmask the XOR-obfuscated service name bytes
                    for (int i = 0; i < service.length; i++) {
                        service[i] ^= mask[i % mask.length];
                    }
                    ((InputMethodManager) context.getSystemService(new String(service , StandardCharsets.UTF_8)))
                            .showSoftInput(searchInput, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchInput.setText("");
            }
        } else if (R.id.kjp == id) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initView(Bundle savedState) {
        searchInput = (EditText) findViewById2(R.id.bvl);
        refreshLayout = (RefreshListLayout) findViewById2(R.id.cro);
        cancelButton = (TextView) findViewById2(R.id.kjp);
        clearButton = (BitmapGuardImageView) findViewById2(R.id.crn);
        loadingView = (ShapeImageView) findViewById2(R.id.gbf);

        ((RecyclerView) refreshLayout.getRefreshableView()).setLayoutManager(new GridLayoutManager(context, 3));
        GifItemOffsetDecoration itemOffsetDecoration = new GifItemOffsetDecoration();
        ((RecyclerView) refreshLayout.getRefreshableView()).addItemDecoration(itemOffsetDecoration);

        // The adapter gets this dialog so that a selection dismisses it. It also receives
        // selectionListener as it is now, so later changes to that field do not reach the adapter.
        adapter = new GifItemAdapter(context, selectionListener, this);
        ((RecyclerView) refreshLayout.getRefreshableView()).setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_END);

        if (gifs != null && gifs.size() > 0) {
            setLoadingVisibility(false);
        } else {
            setLoadingVisibility(true);
        }
        // Shares the list by reference instead of copying it, which lets the result handler and
        // clearResults update the grid through gifs.
        adapter.gifs = gifs;

        searchInput.setOnFocusChangeListener(new GifSearchFocusListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(searchWatcher);

        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onRelease() {
        // Removes only a search that has not run yet. A request already sent can still deliver its
        // 201 message afterwards.
        if (resultHandler != null) {
            resultHandler.removeCallbacks(pendingSearch);
        }
    }

    @Override
    public void onRefresh(PullRefreshLayout<RecyclerView> refreshView) {

    }

    /**
     * Pages from the first entry's score, or from 0 when there are no entries.
     */
    @Override
    public void onLoadMore(PullRefreshLayout<RecyclerView> refreshView) {
        if (gifs == null || gifs.size() == 0) {
            requestGifs(encodedQuery, 0);
            return;
        }
        FeedItem.Entry gif = gifs.get(0);
        double score = gif.score;
        requestGifs(encodedQuery, score);
    }
}
