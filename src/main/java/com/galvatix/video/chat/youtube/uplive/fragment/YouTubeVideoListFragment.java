/*
 * Shows one category's page in a swipe-to-refresh list. The fragment registers as the page's UI
 * callback, so the page's data and refresh events drive adapter updates and the spinner.
 * onViewCreated sets things up in this order: adapter, layout manager, decoration, registration,
 * then a first load if the page is still INITIALIZED. The scroll, refresh and click listeners come
 * last.
 */
package com.galvatix.video.chat.youtube.uplive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import videolist2.VideoListItemDecoration;
import videolist2.VideoListRefreshListener;
import videolist2.VideoListScrollListener;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoManager;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoPageData;
import com.plusme.live.R;

public class YouTubeVideoListFragment extends BaseFra implements YouTubeVideoPageData.UICallback {
    public YouTubeVideoManager controller;
    public YouTubeVideoPageData pageData;
    public RecyclerView recyclerView;
    public YouTubeVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * The page comes from the manager's map and is the same object the adapter reads.
     */
    public YouTubeVideoListFragment(YouTubeVideoManager controller, YouTubeVideoPageData page) {
        this.controller = controller;
        this.pageData = page;
    }

    @Override
    public void onDataChanged() {
        // Data can change before the view exists, when the adapter is still null.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onRefreshComplete() {
        // refreshLayout is already set by then, because registration in onViewCreated comes after
        // it is found.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshStart() {
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefreshing(true);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.ajv, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.igo);
        recyclerView = view.findViewById(R.id.fqe);
        adapter = new YouTubeVideoListAdapter(pageData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new VideoListItemDecoration(this));
        // Registers before the load call so that events from that load reach this fragment.
        pageData.register(this, this);
        // A load already running on an empty page shows the spinner right away instead of a blank
        // list.
        if (pageData.status == YouTubeVideoPageData.PageStatus.LOADING && pageData.videos.size() == 0) {
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
        }
        // Only a page still in INITIALIZED status starts its first load. Pages that already have a
        // status keep their data.
        if(pageData.status == YouTubeVideoPageData.PageStatus.INITIALIZED)
            pageData.load(true, null);
        recyclerView.addOnScrollListener(new VideoListScrollListener(this));
        refreshLayout.setOnRefreshListener(new VideoListRefreshListener(this));
        // Set last. ItemClickHandler reads it at click time, so rows bound earlier still use it.
        adapter.itemClickListener = new VideoListItemClickListener(this);
    }
}
