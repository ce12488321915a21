/*
 * Combines a swipe-to-refresh layout with a RecyclerView whose adapter is wrapped in a
 * refresh/load-more adapter. Pulling to refresh sets isRefreshing, hides the last item's view and
 * notifies the listener. A scroll listener created with this view handles load-more, and
 * finishLoadMore records whether more data exists and refreshes the wrapper's footer.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.legion.adapter.LegionBaseRecyclerAdapter;
import com.beldetia.legion.adapter.LegionRefreshLoadMoreAdapter;
import com.plusme.live.R;

public class RefreshLoadMoreView<T> extends LinearLayout {
    public boolean noMoreData = false;
    public boolean isRefreshing = false;
    public LegionRefreshLoadMoreAdapter<T> adapter;
    public OnRefreshAndLoadMoreListener refreshListener;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;


    public RefreshLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.cmu, this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ign);
        recyclerView = (RecyclerView) findViewById(R.id.ify);
        // Swipe refresh stays off until setRefreshEnabled(true) is called.
        refreshLayout.setEnabled(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // Hides the view at the last adapter position, which needs an adapter, so
                // setAdapter must run before refresh is enabled. The holder is null when that
                // position is not laid out, and then nothing is hidden.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(recyclerView.getAdapter().getItemCount() - 1);
                if (viewHolder != null) {
                    viewHolder.itemView.setVisibility(View.GONE);
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void setAdapter(LegionBaseRecyclerAdapter<T> adapter) {
        // Both the RecyclerView and finishLoadMore use this wrapper, not the adapter that was
        // passed in.
        this.adapter = new LegionRefreshLoadMoreAdapter<>(adapter);
        recyclerView.setAdapter(this.adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Needs setAdapter first, since it writes to the wrapper. Example: hasMore false sets
     * noMoreData true and turns loadMoreEnabled off before the footer is refreshed. It clears the
     * isRefreshing flag but leaves the swipe spinner as it is.
     */
    public void finishLoadMore(boolean hasMore) {
        noMoreData = !hasMore;
        isRefreshing = false;
        adapter.loadMoreEnabled = noMoreData ? false : true;
        adapter.refreshFooter();
    }

    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        refreshLayout.setRefreshing(isRefreshing);
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();
        void loadMore();
    }
}
