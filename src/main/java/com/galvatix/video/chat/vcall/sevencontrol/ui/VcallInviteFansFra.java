/*
 * Loads a paged list of fan invite candidates for the room in roomId into a RecyclerView,
 * switching between loading, list and empty views. onCreateView builds the views once and starts
 * the first load. loadFans sends a VcallInviteRequest with the current cursor pair, and its
 * callback packs the result code and value into a what 1 message for messageHandler on the main
 * looper. The handler fills or extends the adapter, stores the next cursor pair and reports the
 * total to selectionListener. The public loading and hasMore flags are kept current by each
 * request and response, and the scroll listener receives this fragment.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.media2.ResultCallback;
import app.vcall.invite.VcallInviteRequest;
import app.vcall.VcallInviteFansScrollListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VcallInviteFansFra extends BaseFra {
    public View rootView;
    public RecyclerView recyclerView;
    public VcallInviteAdapter adapter;
    public View loadingView;
    public View emptyView;

    public int page = 1;
    public boolean hasMore = false;
    public boolean loading = false;

    public String cursor;
    public String nextCursor;
    public String roomId;

    public ShareVideoFragment.SelectionCallback selectionListener;

    public VcallInviteFansFra() {
        // initial paging values are XOR-encoded
        byte[] data = {-69};
        byte[] key = {-118, 90};
        // Repeating-key XOR: k cycles through the key indices (0, 1, 0, ...), so byte i is XORed
        // with key[i % key.length], and the result is read as UTF-8 to give the starting cursor.
        // With a single data byte, only key[0] is used.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        cursor = new String(data, charset);

        byte[] data1 = {1};
        byte[] key1 = {49, 122};
        // Decodes the starting nextCursor the same way, so both values are ready before the first
        // request.
        for (int i = 0, k = 0; i < data1.length; i++, k++) {
            if (k >= key1.length) {
                k = 0;
            }
            data1[i] ^= key1[k];
        }
        nextCursor = new String(data1, charset);
    }

    /**
     * Showing the spinner also hides the empty view, but hiding it leaves the list and empty views
     * for the caller to set. It needs the views from onCreateView, or it throws a
     * NullPointerException.
     */
    public void showLoading(boolean showLoading) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (showLoading) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper, so views are changed on the UI thread whatever thread the request
     * callback runs on. Results that arrive after the activity is gone are dropped.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == 1) {
                // error starts true, so a result code other than 1, a null value or a value of
                // another type all end in the empty view below.
                boolean error = true;
                showLoading(false);
                // loading is cleared on success and on failure alike, so a failed page does not
                // leave a load marked in flight.
                loading = false;

                if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof VcallInviteRequest.InviteResult) {
                    error = false;

                    VcallInviteRequest.InviteResult result = (VcallInviteRequest.InviteResult) msg.obj;
                    selectionListener.onCountChanged(result.total);
                    // An empty first page means there is nothing at all: show the empty view and
                    // stop paging. An empty later page goes to the else branch and keeps the rows
                    // already shown.
                    if (page == 1 && result.items.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        hasMore = false;
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        hasMore = result.hasMore;
                        if (page == 1) {
                            adapter.setItems(result.items);
                        } else {
                            adapter.addItems(result.items);
                        }

                        // The response's fields become the cursor pair for the next loadFans call.
                        // On an empty first page or an error, the previous values stay.
                        cursor = result.nextCursor;
                        nextCursor = result.title;
                    }
                }

                // On failure the list is hidden even if earlier pages were shown, and hasMore
                // keeps its last value.
                if (error) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is cached in rootView, so a later onCreateView returns it without starting
        // another load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ajd, container, false);
            loadingView = rootView.findViewById(R.id.fdj);
            emptyView = rootView.findViewById(R.id.fbg);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.ifs);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter captures selectionListener here, so it must be assigned before the view
            // is created.
            adapter = new VcallInviteAdapter(getActivity(), 2, this.selectionListener);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new VcallInviteFansScrollListener(this));

            showLoading(true);
            loadFans();
        }
        return rootView;
    }

    /**
     * Marks a load in flight and hands the request, built from the current cursor and nextCursor,
     * to HttpManager.b().c. The callback only forwards the outcome as a message, so all state
     * changes happen in messageHandler.
     */
    public final void loadFans() {
        loading = true;
        VcallInviteRequest command = new VcallInviteRequest(roomId, cursor, nextCursor,
                new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object resultValue) {
                        Message message = messageHandler.obtainMessage();
                        message.what = 1;
                        message.arg1 = resultCode;
                        message.obj = resultValue;
                        messageHandler.sendMessage(message);
                    }
                });
        HttpManager.b().c(command);
    }
}
