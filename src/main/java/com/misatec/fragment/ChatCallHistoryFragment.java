/*
 * Shows the chat call history as a vertical list with swipe-to-refresh and load-more. Requests for
 * the current pageNumber deliver their results into historyViewModel.inviteList, which
 * ChatCallHistoryObserver watches. The refresh, scroll and item listeners receive this fragment
 * and drive it from there. The first request and a view report happen only when the view is first
 * created. onDestroyView detaches the adapter, drops the view model and clears pending handler
 * messages.
 */
package com.misatec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banner6.ReportHelper;
import app.call.callbacks.ChatCallHistoryItemListener;
import app.call.callbacks.ChatCallHistoryLoadMoreListener;
import app.call.callbacks.ChatCallHistoryObserver;
import app.call.callbacks.ChatCallHistoryRefreshListener;
import app.core3.AppManager;
import app.net.request7.ChatListRequest;
import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.misatec.adapter.ChatCallHistoryListAdapter;
import com.misatec.viewmodel.ChatCallListViewModel;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ChatCallHistoryFragment extends BaseChatCallFragment {

    public SwipeRefreshLayout historyRefresh;
    public ChatCallHistoryListAdapter historyAdapter;
    public LinearLayout emptyLayout;
    public ChatCallListViewModel historyViewModel;
    public RecyclerView historyRecycler;

    /**
     * Paging state read by the requests below. It is not changed in this class, so whoever loads
     * more or refreshes must set pageNumber before requesting.
     */
    public boolean isLoadingMore = false;
    public int pageNumber = 1;

    /**
     * Unlike fetchHistory, this sends nothing while historyRecycler is unset, that is, before
     * onCreateView has run.
     */
    public void requestHistory() {
        if (historyRecycler == null) return;
        // The spinner is started before sending. Nothing here stops it, so the result path has to.
        historyRefresh.setRefreshing(true);
        ApiClient.BaseRequest request = new ChatListRequest(pageNumber);
        // Results go into the shared inviteList LiveData instead of a callback, so the observer
        // registered in onCreateView handles every page.
        request.liveData = historyViewModel.inviteList;
        HttpManager.b().c(request);
    }

    public final void fetchHistory() {
        historyRefresh.setRefreshing(true);
        ApiClient.BaseRequest request = new ChatListRequest(pageNumber);
        request.liveData = historyViewModel.inviteList;
        HttpManager.b().c(request);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            // Inflated with a null parent, so layout params on the XML root are not applied.
            contentView = inflater.inflate(R.layout.aku, null);
            historyRefresh = contentView.findViewById(R.id.dif);
            historyRecycler = contentView.findViewById(R.id.did);
            emptyLayout = contentView.findViewById(R.id.feq);
            // The adapter is given the application context rather than the activity's.
            Context appContext = AppManager.getAppContext();
            historyAdapter = new ChatCallHistoryListAdapter(appContext);
            historyRecycler.setAdapter(historyAdapter);
            historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            historyRefresh.setEnabled(true);
            historyRefresh.setOnRefreshListener(new ChatCallHistoryRefreshListener(this));
            historyRecycler.addOnScrollListener(new ChatCallHistoryLoadMoreListener(this));
            historyAdapter.listener = new ChatCallHistoryItemListener(this);
            // The view model and its observer are set up before fetchHistory, so the first
            // response lands in an observed LiveData.
            historyViewModel = (ChatCallListViewModel) com.google.android.gms.measurement.internal.a_2.c(ChatCallListViewModel.class);
            historyViewModel.inviteList.observe(getViewLifecycleOwner(), new ChatCallHistoryObserver(this));
            fetchHistory();
            // Two strings built from masked byte arrays become the report's identifiers, sent with
            // type 1 and no extra data.
            byte[] firstBytes = {-60, -27, -42, -23, -35, -45, -47, -19, -34, -32, -19, -29, -36, -32, -37, -30, -41, -45, -57, -1, -41, -2, -63};
            byte[] firstMask = {-78, -116};
            for (int i = 0; i < firstBytes.length; i++) {
                firstBytes[i] ^= firstMask[i % firstMask.length];
            }
            byte[] secondBytes = {69, 111, 94, 114, 66, 116, 84, 89, 65, 111, 94, 114};
            byte[] secondMask = {45, 6};
            for (int i = 0; i < secondBytes.length; i++) {
                secondBytes[i] ^= secondMask[i % secondMask.length];
            }
            ReportHelper.reportCoded(new String(firstBytes, StandardCharsets.UTF_8), new String(secondBytes, StandardCharsets.UTF_8), 1, "");
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter and the view model lets them be released with the view. mainHandler
        // is checked because it may be null.
        historyRecycler.setAdapter(null);
        historyViewModel = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
