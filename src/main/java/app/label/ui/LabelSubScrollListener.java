/*
 * Watches scroll state on a label sub-page grid to load more items and to schedule refreshes. When
 * scrolling stops on the last item, and no request is running and more data exists, it resets the
 * adapter's sub-tab index and requests the next page.
 */
package app.label.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.lable.LabelSubCommonFragment;

/**
 * Run as on scroll listen
 */
public class LabelSubScrollListener extends RecyclerView.OnScrollListener {
    public final LabelSubCommonFragment fragment;

    /**
     * Ctor
     */
    public LabelSubScrollListener(LabelSubCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The raw scroll state is stored on the fragment on every change.
        this.fragment.exposeIndex =newState;
        // 0 is RecyclerView's idle state, so loading more is checked only after scrolling stops.
        if (newState == 0) {
            // The layout manager is cast to GridLayoutManager, so the list must use one.
            int lastVisible = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int itemCount = recyclerView.getLayoutManager().getItemCount();
            // Loading more needs the last item to be visible, no load in progress, and more data
            // to exist; this blocks duplicate requests.
            if (lastVisible == itemCount - 1 && !this.fragment.loading && this.fragment.hasMore) {
                LabelSubCommonFragment labelSubCommonFragment1 = this.fragment;
                labelSubCommonFragment1.adapter.subTabIndex=0;
                labelSubCommonFragment1.adapter.notifyDataSetChanged();
                LabelSubCommonFragment labelSubCommonFragment2 = this.fragment;
                // The page index comes from the shared manager, keyed by the fragment's cache key.
                labelSubCommonFragment2.requestData(HomePageDataMgr.Holder.INSTANCE.getPageIndex(labelSubCommonFragment2.buildCacheKey()),2);
            }
        }

        // Idle schedules a refresh with true; dragging or settling passes false.
        if (newState == 0) {
            this.fragment.scheduleRefresh(true);
        } else {
            this.fragment.scheduleRefresh(false);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
        super.onScrolled(recyclerView, i, i1);

    }
}
