package com.beldetia.homepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.homefeed.callbacks.Category;
import app.home.FeedFragment2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import homepage.listener.BannerClickListener;
import homepage.listener.VideoGirlRefreshListener;
import homepage.listener.VideoGirlReloadTask;
import homepage.listener.VideoGirlScrollListener;

/**
 * The home tab of girls' videos: the feed tab's grid, with its own refresh, scroll and banner
 * listeners; scrolling to the bottom loads the next page and a second tap on the tab reloads it.
 */
public class VideoGirlFragment extends FeedFragment2 {

    /** The list's last scroll state (RecyclerView.SCROLL_STATE_*). */
    public int scrollState;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        boolean created = contentView != null;
        View view = super.onCreateView(inflater, container, bundle);
        if (!created) {
            refreshLayout.setOnRefreshListener(new VideoGirlRefreshListener(this));
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new VideoGirlScrollListener(this));
            adapter.bannerCallback = new BannerClickListener(this);
        }
        return view;
    }

    /** A refresh starts again from the first page; otherwise the page after those loaded. */
    public void loadData(boolean refresh) {
        if (refresh) {
            requestData();
            return;
        }
        HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.instance;
        loadData(false, mgr.getPageIndex(Category.buildSuffixKey(tabId)), 30);
    }

    @Override
    public void onDoubleTap(boolean fromTab) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null && !loading) {
            handler.post(new VideoGirlReloadTask(this));
        }
    }
}
