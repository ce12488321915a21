package com.beldetia.live.uicommon.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionSearchViewModel;

/**
 * Binding of the layout ActivityLegionSearchLayout: its views by id and the view model it shows.
 */
public abstract class ActivityLegionSearchLayoutBinding extends ViewDataBinding {
    public final View contentLayout;
    public final RefreshLoadMoreView recyclerView;
    // the list under the name its other callers use
    public final RefreshLoadMoreView refreshView;
    public final EditText searchInput;

    public LegionSearchViewModel viewModel;

    protected ActivityLegionSearchLayoutBinding(Object bindingComponent, View root, int localFieldCount, View contentLayout, RefreshLoadMoreView recyclerView, EditText searchInput) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.refreshView = recyclerView;
        this.searchInput = searchInput;
    }

    public abstract void setViewModel(LegionSearchViewModel viewModel);
}
