/*
 * Loads an anchor's cake history page by page into a RecyclerView. When the view is created, the
 * list gets its adapter and an AnniversaryCakeScrollListener. The fragment then goes back to page
 * 1, clears the kept items, sets loading and sends the first request. Each request carries the
 * anchor id and name from the arguments, the current page, and a CallbackDispatcher that holds
 * this fragment under the number 21.
 */
package com.galvatix.video.chat.presenter.anniversarycake.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anniversary.cake.listener.AnniversaryCakeScrollListener;
import app.cake.request.AnniversaryCakeHistoryTask;
import app.click.CallbackDispatcher;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeHistoryAdapter;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeItemBean;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Who took shares of the anchor's anniversary cakes, a page of 20 at a time; the next page loads
 * when the list is scrolled to its end.
 */
public class AnniversaryCakeHistoryListFragment extends BaseFra {

    public static final String TAG = "AnniversaryCakeHistoryListFragment";
    public static final String KEY_ANCHOR_ID = "anchorId";
    public static final String KEY_ANCHOR_NAME = "anchorName";

    /** Told of the history page's events by the dialog that shows it. */
    public interface HistoryListener {
    }

    public HistoryListener callback;
    public String anchorId;
    public String anchorName;

    /**
     * The first page is 1, not 0.
     */
    public int page = 1;
    public boolean loading;
    public boolean hasMore;
    /**
     * Final, so it is cleared and refilled rather than replaced; anything holding a reference to
     * it sees the same list.
     */
    public final List<AnniversaryCakeItemBean> allItems = new ArrayList<>();

    public RecyclerView recyclerView;
    public AnniversaryCakeHistoryAdapter historyAdapter;
    public View headerView;
    public RemoteImageView coverView;
    public LMAppCompatTextView titleView;
    public LMAppCompatTextView subtitleView;
    public View emptyView;
    public View loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchorId = bundle.getString(KEY_ANCHOR_ID);
            anchorName = bundle.getString(KEY_ANCHOR_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anniversary_cake_history_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = view.findViewById(R.id.cake_history_header);
        coverView = view.findViewById(R.id.cake_history_cover);
        titleView = view.findViewById(R.id.cake_history_title);
        subtitleView = view.findViewById(R.id.cake_history_subtitle);
        recyclerView = view.findViewById(R.id.cake_history_list);
        emptyView = view.findViewById(R.id.cake_history_empty);
        loadingView = view.findViewById(R.id.cake_history_loading);

        historyAdapter = new AnniversaryCakeHistoryAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addOnScrollListener(new AnniversaryCakeScrollListener(this));

        // A fragment can keep its fields while its view is created again. This reset makes a new
        // view start from page 1 instead of adding to the old items.
        page = 1;
        allItems.clear();
        // Set true just before the first request is sent.
        loading = true;
        loadHistoryList();
    }

    public void loadHistoryList() {
        // The request uses page as it is now and the method never changes it, so a caller that
        // wants the next page must raise page before calling.
        AnniversaryCakeHistoryTask task = new AnniversaryCakeHistoryTask(anchorId, anchorName, page, new CallbackDispatcher(this, 21));
        HttpManager.getInstance().send(task);
    }
}
