package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import refresh.RefreshListLayout;

/**
 * Binding of the layout recomment_foryou_fragment: the recommended rooms' grid, the row of top
 * rooms with its empty view, and the header and close action above them.
 */
public abstract class RecommentForyouFragmentBinding extends ViewDataBinding {
    public final RefreshListLayout refreshLayout;
    public final View headerView;
    public final View actionView;
    public final RecyclerView topList;
    public final View emptyView;

    protected RecommentForyouFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                             RefreshListLayout refreshLayout, View headerView, View actionView,
                                             RecyclerView topList, View emptyView) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.headerView = headerView;
        this.actionView = actionView;
        this.topList = topList;
        this.emptyView = emptyView;
    }
}
