/*
 * Loads recent invite candidates for roomId into a RecyclerView with loading and empty states.
 * onCreateView builds the views once and calls loadRecent, which shows the spinner and sends an
 * InviteListRequest for the current page, with a VcallInviteRecentMessenger built on this
 * fragment. messageHandler applies what 1 messages that carry the result code in arg1 and the
 * result in obj, and passes each successful total to selectionListener. Unlike the fans list,
 * there is no cursor, loading flag or scroll listener.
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

import app.vcall.invite.InviteListRequest;
import app.vcall.VcallInviteRecentMessenger;

public class VcallInviteRecentFra extends BaseFra {

    public View rootView;
    public RecyclerView recyclerView;
    public VcallInviteAdapter adapter;
    public View loadingView;
    public View emptyView;
    public int page = 1;
    public String roomId;
    public ShareVideoFragment.SelectionCallback selectionListener;

    /**
     * Showing the spinner hides the empty view, while hiding it leaves the list and empty views to
     * the handler.
     */
    public void showLoading(boolean showLoading) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (showLoading) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main looper and ignores results once the activity is gone.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == 1) {
                showLoading(false);
                // Stays true unless the code is 1 and obj is an InviteListResult, so every other
                // outcome shows the empty view.
                boolean error = true;

                if (msg.arg1 == 1 && msg.obj != null
                        && msg.obj instanceof InviteListRequest.InviteListResult) {
                    error = false;
                    InviteListRequest.InviteListResult result = (InviteListRequest.InviteListResult) msg.obj;
                    selectionListener.onCountChanged(result.total);

                    // An empty first page returns early with only the empty view visible, which
                    // skips the error block.
                    if (page == 1 && result.items.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Page 1 replaces the rows and any other page appends, so page has to be set
                    // before loadRecent is called for rows to be added.
                    if (page == 1) {
                        adapter.setItems(result.items);
                    } else {
                        adapter.addItems(result.items);
                    }
                }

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
        // Built once and cached, so a repeated onCreateView reuses the layout and does not reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aje, container, false);
            loadingView = rootView.findViewById(R.id.fdj);
            emptyView = rootView.findViewById(R.id.fbg);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.ift);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter captures selectionListener here, so it must be assigned before the view
            // is created.
            adapter = new VcallInviteAdapter(getActivity(), 1, this.selectionListener);
            recyclerView.setAdapter(adapter);
            loadRecent();
        }
        return rootView;
    }

    /**
     * Reads page and roomId as they stand at the moment of the call.
     */
    public final void loadRecent() {
        showLoading(true);
        InviteListRequest cmd = new InviteListRequest(page, roomId, new VcallInviteRecentMessenger(this));
        HttpManager.b().c(cmd);
    }
}
