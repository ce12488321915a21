/*
 * Grid of online users, with a one-second countdown on the row of type 2. onCreateView builds the
 * view once, registers the observers and calls resetAndLoad. resetAndLoad clears the paging state
 * and the item groups, then sends the join, leave and status requests, whose results come back
 * through the observers. countdownRunnable runs on the main-thread handler: it writes the
 * remaining count into the type-2 item, and at zero it removes selectedItem from the third group
 * and rebinds the whole list. onDestroy removes any pending tick so that no tick runs after the
 * fragment is gone.
 */
package com.misatec.fragment;

import app.chatcall.model.ItemManager;
import app.chatcall.model.ListItem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.ApiClient;

import app.call.callbacks.ChatCallOnlineDataObserver;
import app.call.callbacks.ChatCallOnlineEventObserver;
import app.call.callbacks.ChatCallOnlineItemListener;
import app.call.callbacks.ChatCallOnlineScrollListener;
import app.call.callbacks.ChatCallOnlineSpanSizeLookup;

import app.album.listener.ResultObserver;

import app.chatcall.guide.ChatCallInviteDialog;

import app.net.request7.AccountRequest2;

import app.util3.ScreenUtils;

import com.beldetia.anchor.subscription.fragment.tab.EquallyItemOffsetDecoration2;
import com.beldetia.common.http.HttpManager;
import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.viewmodel.ChatCallListViewModel;
import com.plusme.live.R;

import dispatch.ObserverDispatcher;

import game.h5.dialog.MultiCallbackListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that displays online user rooms.
 * <p>Handles loading of online interaction data and manages user interactions with the list.</p>
 */
public class ChatCallOnlineUserFragment extends BaseChatCallFragment {
    public static final int DEFAULT_PARAM = 0;
    public ChatCallListViewModel viewModel;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public int currentPage = 1;    // Page for join requests; resets to 1 on refresh
    public int nextPage = 1;       // Page for leave requests; resets to 1 on refresh
    public int totalCount = 0;
    public String searchKey = "";  // Passed with join requests; resets to empty on refresh
    public String cursor = "";     // Passed with leave requests; resets to empty on refresh
    public boolean hasMore = false;
    public boolean isLoading = false;
    public ChatCallListAdapter adapter;
    public final ItemManager listState = new ItemManager();
    public final List<ListItem> onlineItems = new ArrayList<>();
    public final List<ListItem> pendingItems = new ArrayList<>();
    public ListItem selectedItem;              // Removed from the third group when the countdown ends.
    public int countdown = 0;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean countdownActive = false;    // Indicates whether the countdown timer is currently active.
    public ChatCallInviteDialog loadingDialog;
    public boolean dataRequested = false;
    public boolean refreshRequested = false;   // Set once the initial requests have been sent.

    /**
     * Each tick lowers countdown by one and reposts itself until it reaches zero. Example:
     * starting at 3, ticks give 2 and 1, each redrawing one row and posting again, and then 0,
     * which removes the selected item and posts nothing more. A value of 0 or less at the first
     * tick becomes negative, takes the redraw branch and is never reposted.
     */
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;

            // Store the remaining count on the type-2 item
            if (listState.typeTwoItem == null) {
                // Returning here also skips the repost below, so the countdown stops for good when
                // there is no type-2 item.
                return;
            }
            listState.typeTwoItem.extraCount = countdown;

            // If the countdown hasn't finished, refresh the first type-2 item.
            if (countdown != 0) {
                // Only the first type-2 row is refreshed; it stays -1 when there is none, and then
                // no notification is sent.
                int changedIdx = -1;
                for (int i = 0; i < listState.items.size(); i++) {
                    ListItem item = listState.items.get(i);

                    if (item != null && item.type == 2) {
                        changedIdx = i;
                        break;
                    }
                }

                if (adapter != null) {
                    if (changedIdx >= 0) {
                        adapter.notifyItemChanged(changedIdx);
                    }
                }
            } else {
                ListItem oldSelectedItem = selectedItem;

                // Removing the selected item.
                Iterator<ListItem> iterator = listState.thirdGroup.iterator();
                while (iterator.hasNext()) {
                    ListItem item = iterator.next();
                    if (item.equals(oldSelectedItem)) {
                        iterator.remove();
                    }
                }

                // Once the third group is empty, replace the type-3 entries with a type-4 entry.
                List<ListItem> thirdGroup = listState.thirdGroup;
                if (thirdGroup == null || thirdGroup.isEmpty()) {
                    // When the last third-group item is gone, all type-3 rows are replaced by a
                    // single type-4 row before the adapter is rebound.
                    listState.removeByType(3);
                    listState.addItem(4);
                }

                // update the room list
                if (adapter != null) {
                    // At zero the whole state is passed to the adapter, since rows may have been
                    // removed or replaced, not just changed.
                    adapter.setRoomData(listState);
                }
            }

            // Schedule the next tick if we’re still counting down
            if (countdownActive && countdown > 0) {
                // Requires both flags, so clearing countdownActive stops the chain at the next
                // tick even when count remains.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept across calls, so inflating, creating listeners and registering
        // observers happen only on the first call; later calls return the cached view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.akv, null);
            viewModel = (ChatCallListViewModel) com.google.android.gms.measurement.internal.a_2.c(ChatCallListViewModel.class);
            swipeRefreshLayout = contentView.findViewById(R.id.jjq);
            recyclerView = contentView.findViewById(R.id.ifv);
            swipeRefreshLayout.setOnRefreshListener(new MultiCallbackListener(this, 13));

            if (matchesMode(DEFAULT_MODE)) {
                recyclerView.setBackgroundResource(R.drawable.acz);
            }

            // Create a GridLayoutManager with 2 spans
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            // The lookup receives the fragment, so span sizes for each row are decided from this
            // fragment's state rather than being fixed at one column.
            layoutManager.setSpanSizeLookup(new ChatCallOnlineSpanSizeLookup(this));

            int columns = 2; // match your GridLayoutManager spanCount
            int spaceDp = 7;
            // Two columns with a 7 dp gap, turned into rounded pixels for the decoration; columns
            // must match the span count of 2 given to the layout manager.
            EquallyItemOffsetDecoration2 decoration = new EquallyItemOffsetDecoration2(columns, ScreenUtils.dpToPixelsRounded(spaceDp));
            recyclerView.addItemDecoration(decoration);

            // Set the layout manager to the RecyclerView
            recyclerView.setLayoutManager(layoutManager);

            // Disable change animations
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            // The countdown calls notifyItemChanged every second, so change animations are turned
            // off and the row redraws in place rather than cross-fading.
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }

            recyclerView.addOnScrollListener(new ChatCallOnlineScrollListener(this));
            adapter = new ChatCallListAdapter(getContext());
            adapter.listener = new ChatCallOnlineItemListener(this);
            recyclerView.setAdapter(adapter);
            // All four observers are bound to the view lifecycle and stop getting updates once the
            // view is destroyed.
            viewModel.joinResult.observe(getViewLifecycleOwner(), new ResultObserver(this, 21));
            viewModel.leaveResult.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 18));
            viewModel.callStatus.observe(getViewLifecycleOwner(), new ChatCallOnlineDataObserver(this));
            viewModel.inviteList.observe(getViewLifecycleOwner(), new ChatCallOnlineEventObserver(this));

            if (!isPresetMode()) {
                showLoading();
            }
            // Runs after viewModel is assigned above; resetAndLoad uses it without a null check.
            resetAndLoad();
        }
        return contentView;
    }

    /**
     * Returns both paging streams to page 1 with an empty key and cursor, empties the item groups
     * and pending lists, and then sends three requests: join, leave, and an AccountRequest2 whose
     * result goes to callStatus.
     */
    public final void resetAndLoad() {
        currentPage = 1;
        searchKey = "";
        nextPage = 1;
        cursor = "";
        totalCount = 0;
        hasMore = false;
        isLoading = false;
        // The groups are cleared before the requests are sent, so results that arrive later fill
        // empty lists instead of adding to old data.
        listState.firstGroup.clear();
        listState.secondGroup.clear();
        listState.thirdGroup.clear();
        listState.activeItems.clear();
        pendingItems.clear();
        onlineItems.clear();
        viewModel.requestJoin(currentPage, searchKey);
        viewModel.requestLeave(nextPage, cursor);
        ApiClient.BaseRequest request = new AccountRequest2();
        request.liveData = viewModel.callStatus;
        HttpManager.getInstance().send(request);
        // Set only once all three requests have been sent.
        refreshRequested = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any queued countdown tick, which would otherwise go on changing listState and the
        // adapter after destroy.
        handler.removeCallbacks(countdownRunnable);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
