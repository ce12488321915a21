package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import app.ui.visibility.VisibilityLayout;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionWarehouseViewModel;

/**
 * Binding of the layout ActivityWarehouseLegionLayout: its views by id and the view model it shows.
 */
public abstract class ActivityWarehouseLegionLayoutBinding extends ViewDataBinding {
    public final RefreshLoadMoreView recyclerView;
    // the list under the name its other callers use
    public final RefreshLoadMoreView refreshView;
    public final VisibilityLayout emptyView;

    public LegionWarehouseViewModel viewModel;

    protected ActivityWarehouseLegionLayoutBinding(Object bindingComponent, View root, int localFieldCount, RefreshLoadMoreView recyclerView, VisibilityLayout emptyView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshView = recyclerView;
        this.emptyView = emptyView;
    }

    public abstract void setViewModel(LegionWarehouseViewModel viewModel);
}
