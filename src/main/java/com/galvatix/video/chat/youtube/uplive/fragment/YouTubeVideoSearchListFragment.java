/*
 * Search screen that keeps a SEARCH page in the manager's map and shows its results with the same
 * row adapter as the category lists. Queries come in through the editor action listener on the
 * input field, and the page reports back through the UI callback methods. onDataChanged refreshes
 * the rows and toggles an empty-state view. Pull-to-refresh is turned off, but the spinner still
 * follows the refresh callbacks, and the keyboard is hidden when the fragment is destroyed.
 */
package com.galvatix.video.chat.youtube.uplive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;
import app.util.CryptoTables;
import videolist2.VideoSearchEditorActionListener;
import videolist2.VideoSearchItemDecoration;
import videolist2.VideoSearchScrollListener;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoManager;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoPageData;
import com.plusme.live.R;

public class YouTubeVideoSearchListFragment extends BaseFra implements YouTubeVideoPageData.UICallback {
    public YouTubeVideoManager controller;
    public YouTubeVideoPageData pageData;
    public RecyclerView recyclerView;
    public YouTubeVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public ConstraintLayout emptyView;
    public EditText searchInput;

    public YouTubeVideoSearchListFragment(YouTubeVideoManager controller) {
        this.controller = controller;
        // Reuses the stored search page when one exists, so earlier results stay in place. The key
        // comes from CryptoTables.tableL.decode, which is called separately for the lookup, the
        // creation and the map entry.
        YouTubeVideoPageData page = controller.pages.get(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (page == null) {
            page = new YouTubeVideoPageData(YouTubeVideoPageData.PageType.SEARCH, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            controller.pages.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), page);
        }
        pageData = page;
    }

    @Override
    public void onDataChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // The empty view appears only when the page is in NORMAL status with no videos, and either
        // it is not a search page or a query has been entered. A search page with an empty query
        // and no results keeps it hidden.
        if (pageData.status == YouTubeVideoPageData.PageStatus.NORMAL
                && pageData.videos.size() == 0
                && (pageData.type != YouTubeVideoPageData.PageType.SEARCH || !TextUtils.isEmpty(pageData.searchQuery))) {
            // The return skips the hide call below.
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onRefreshComplete() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshStart() {
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefreshing(true);
    }

    public void hideKeyboard() {
        // The null check covers a fragment whose view was never created, so the input was never
        // found.
        if (searchInput != null)
            AppUtils.hideKeyboardAndFocus(getContext(), searchInput);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ajx, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the keyboard does not stay open once the search screen is
        // gone.
        hideKeyboard();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInput = view.findViewById(R.id.itc);
        recyclerView = view.findViewById(R.id.fqe);
        emptyView = view.findViewById(R.id.bso);
        refreshLayout = view.findViewById(R.id.igo);
        // Pull-to-refresh gestures are turned off, but onRefreshStart and onRefreshComplete can
        // still show and hide the spinner.
        refreshLayout.setEnabled(false);
        adapter = new YouTubeVideoListAdapter(pageData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new VideoSearchItemDecoration(this));
        // Registers before the listeners, so results from the first query reach this fragment.
        pageData.register(this, this);
        searchInput.setOnEditorActionListener(new VideoSearchEditorActionListener(this));
        recyclerView.addOnScrollListener(new VideoSearchScrollListener(this));
        // Taps become search selections through SearchItemClickListener, which sets the extra
        // selection flag.
        adapter.itemClickListener = new SearchItemClickListener(this);
    }
}
