/*
 * Stand-in for the pull-to-refresh library's list view, which no registry serves: a ListView
 * inside the library's base layout (PullRefreshLayout), with a header that shows while a refresh
 * runs and the list's own adapter, click and scroll listeners passed through.
 */
package app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import app.ads.query.RefreshLayoutHelper;
import pulltorefresh.RefreshListener;

public class ListRefresher extends PullRefreshLayout<ListView> {

    public final LoadingLayout headerLayout;
    public AbsListView.OnScrollListener scrollListener;
    public RefreshListener listViewScrollListener;
    public OnPullListener lastItemVisibleListener;

    public ListRefresher(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerLayout = new LoadingLayout(context);
        headerLayout.setVisibility(View.GONE);
        addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (listViewScrollListener != null) {
                    listViewScrollListener.onOffsetChanged(firstVisibleItem, totalItemCount, !isRefreshing());
                }
            }
        });
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(View.NO_ID);
        return listView;
    }

    @Override
    public void startRefresh(boolean fromStart) {
        if (fromStart && headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
        super.startRefresh(fromStart);
        if (fromStart && listViewScrollListener != null) {
            listViewScrollListener.onRefresh();
        }
    }

    @Override
    public void m() {
        super.m();
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnListViewScrollListener(RefreshListener listener) {
        this.listViewScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnPullListener listener) {
        this.lastItemVisibleListener = listener;
    }

    /** The labels of the header (the start end; this list has no footer), set all at once. */
    public RefreshLayoutHelper getLoadingLayout(boolean includeStart, boolean includeEnd) {
        RefreshLayoutHelper proxy = new RefreshLayoutHelper(1);
        if (includeStart) {
            proxy.addLayout(headerLayout);
        }
        return proxy;
    }

    public void completeRefresh() {
        onRefreshComplete();
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    public void finishRefreshing() {
        onRefreshComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void stopRefreshing() {
        onRefreshComplete();
    }
}
