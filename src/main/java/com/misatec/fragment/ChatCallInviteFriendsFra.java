/*
 * Paged list of friends to invite. inviteType chooses which of two request classes is used.
 * requestInviteList sends a request for pageIndex and nextCursor, and its callback forwards the
 * result to a main-looper handler, so every list and view update happens on the UI thread. The
 * handler saves the next cursor and the hasMore flag and shows the empty view for an empty first
 * page. Otherwise it replaces the adapter's items on page 1, or extends them on later pages,
 * skipping duplicates. inviteType and totalCountListener must be set before the view is created.
 */
package com.misatec.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.a_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chatcall.guide.CallInviteDialog;
import app.call.callbacks.ChatCallInviteScrollListener;
import app.media2.ResultCallback;
import app.net.request7.InviteListPageRequest;
import app.net.request7.InviteListRequest;
import app.session.ApiClient;
import app.text3.ViewUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.adapter.ChatCallInviteListAdapter;
import com.plusme.live.R;

import java.util.List;

public class ChatCallInviteFriendsFra extends BaseFra {

    public View rootView;
    public RecyclerView inviteRecycler;
    public ChatCallInviteListAdapter inviteAdapter;
    public View loadingView;
    public View emptyView;
    public LMTextView tipText;
    public int pageIndex = 1;
    public boolean isLoading = false;
    public boolean hasMoreData = false;
    /**
     * Sum of the sizes of all received pages, counted before the adapter drops duplicates.
     */
    public int loadedCount = 0;
    public String nextCursor = "";
    public int inviteType = 0;
    public CallInviteDialog.CallEventListener totalCountListener;
    /**
     * Bound to the main looper so network results are handed to the UI thread before any view is
     * touched.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the result once the activity is gone, so no views are updated after that.
            if (!ChatCallInviteFriendsFra.this.isActivityAlive()) {
                return;
            }
            if (msg.what == 1) {
                ChatCallInviteFriendsFra fra = ChatCallInviteFriendsFra.this;
                // Every result, success or failure, first clears isLoading and hides both the
                // footer and the loading view.
                fra.isLoading = false;
                fra.inviteAdapter.showFooter = false;
                fra.setLoadingVisible(false);
                // arg1 carries the callback's result code. Only code 1 with an InviteListResult
                // payload counts as success, and anything else falls through to the empty view
                // below.
                if (msg.arg1 == 1 && (msg.obj instanceof InviteListRequest.InviteListResult)) {
                    InviteListRequest.InviteListResult data = (InviteListRequest.InviteListResult) msg.obj;
                    // Reports the smaller of totalCount and pageSize. For example, 37 total with a
                    // page size of 20 reports 20. totalCountListener must be non-null here.
                    ChatCallInviteFriendsFra.this.totalCountListener.onTotalCount(Math.min(data.totalCount, data.pageSize));
                    List<ChatCallInviteListAdapter.InviteItem> items = data.invites;
                    boolean isEmpty = items == null || items.isEmpty();
                    ChatCallInviteFriendsFra fra2 = ChatCallInviteFriendsFra.this;
                    // The cursor and hasMore are saved before the empty check, so an empty later
                    // page still updates them while adding nothing and leaving the list visible.
                    fra2.nextCursor = data.cursor;
                    fra2.hasMoreData = data.hasMore;
                    if (fra2.pageIndex == 1 && isEmpty) {
                        fra2.inviteRecycler.setVisibility(View.GONE);
                        ChatCallInviteFriendsFra.this.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (items != null) {
                        int size = items.size();
                        fra2.loadedCount += size;
                    }
                    ChatCallInviteFriendsFra.this.inviteRecycler.setVisibility(View.VISIBLE);
                    ChatCallInviteFriendsFra.this.emptyView.setVisibility(View.GONE);
                    ChatCallInviteFriendsFra fra3 = ChatCallInviteFriendsFra.this;
                    if (fra3.pageIndex == 1) {
                        ChatCallInviteListAdapter adapter = fra3.inviteAdapter;
                        if (items == null) {
                            return;
                        }
                        // Page 1 replaces the list. contains uses InviteItem's equals, which
                        // decides what counts as a duplicate.
                        adapter.items.clear();
                        for (int i = 0; i < items.size(); i++) {
                            if (!adapter.items.contains(items.get(i))) {
                                adapter.items.add(items.get(i));
                            }
                        }
                        // trailing null entry marks the end of the list
                        if (adapter.style == 1 && adapter.items.size() > 0 && a_2.g(adapter.items, 1) != null) {
                            // Added only for listType 1 with a non-empty list that passes the
                            // a_2.g check.
                            adapter.items.add(null);
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        ChatCallInviteListAdapter adapter = fra3.inviteAdapter;
                        if (items == null) {
                            return;
                        }
                        // Later pages append only items not already present, so overlapping pages
                        // never show an entry twice.
                        for (int i = 0; i < items.size(); i++) {
                            if (!adapter.items.contains(items.get(i))) {
                                adapter.items.add(items.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // A failed or unrecognised result shows the empty view, even when earlier pages
                // were on screen.
                ChatCallInviteFriendsFra.this.inviteRecycler.setVisibility(View.GONE);
                ChatCallInviteFriendsFra.this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Finds the first non-null item whose id matches ignoring case, marks it selected and
     * refreshes only that row. Null entries are skipped, and an unknown id changes nothing.
     */
    public void markItemSelected(String id) {
        ChatCallInviteListAdapter adapter = inviteAdapter;
        if (adapter != null && adapter.items != null) {
            for (int position = 0; position < adapter.items.size(); position++) {
                ChatCallInviteListAdapter.InviteItem item = adapter.items.get(position);
                if (item != null && item.userId.equalsIgnoreCase(id)) {
                    item.selected = true;
                    adapter.notifyItemChanged(position);
                    return;
                }
            }
        }
    }

    /**
     * Same search as markItemSelected, but it clears the flag on the first matching row.
     */
    public void markItemUnselected(String id) {
        ChatCallInviteListAdapter adapter = inviteAdapter;
        if (adapter != null && adapter.items != null) {
            for (int position = 0; position < adapter.items.size(); position++) {
                ChatCallInviteListAdapter.InviteItem item = adapter.items.get(position);
                if (item != null && item.userId.equalsIgnoreCase(id)) {
                    item.selected = false;
                    adapter.notifyItemChanged(position);
                    return;
                }
            }
        }
    }

    /**
     * Showing the loading view hides the empty view. Hiding it leaves the empty view as it was, so
     * the result handler decides what shows next.
     */
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * inviteType 0 uses InviteListRequest, and any other value uses InviteListPageRequest. Both
     * pass the code and data unchanged as a message with what set to 1, so the handler treats them
     * the same way.
     */
    public final void requestInviteList() {
        ApiClient.BaseRequest request;
        if (inviteType == 0) {
            request = new InviteListRequest(pageIndex, nextCursor, new ResultCallback() {
                @Override
                public void onResult(int Result, Object data) {
                    Message message = messageHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = Result;
                    message.obj = data;
                    messageHandler.sendMessage(message);
                }
            });
        } else {
            request = new InviteListPageRequest(pageIndex, nextCursor, new ResultCallback() {
                @Override
                public void onResult(int Result, Object data) {
                    Message message = messageHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = Result;
                    message.obj = data;
                    messageHandler.sendMessage(message);
                }
            });
        }
        HttpManager.b().c(request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused. The loading view and the first page request happen
        // only on that first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.agt, container, false);
            loadingView = rootView.findViewById(R.id.fdj);
            emptyView = rootView.findViewById(R.id.fbg);
            tipText = rootView.findViewById(R.id.fbh);
            inviteRecycler = rootView.findViewById(R.id.ift);
            inviteRecycler.addOnScrollListener(new ChatCallInviteScrollListener(this));
            inviteRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            inviteAdapter = new ChatCallInviteListAdapter(getActivity(), 1, totalCountListener);
            inviteRecycler.setAdapter(inviteAdapter);
            // The tip text follows the same inviteType that chooses the request class.
            if (inviteType == 0) {
                ViewUtils.setTextWithID(R.string.fdo, tipText);
            } else {
                ViewUtils.setTextWithID(R.string.fdp, tipText);
            }
            setLoadingVisible(true);
            requestInviteList();
        }
        return rootView;
    }
}
