package com.beldetia.live.uicommon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionPreparationViewModel;

/**
 * Binding of the layout ActivityPreparationLegionLayout: its views by id and the view model it shows.
 */
public abstract class ActivityPreparationLegionLayoutBinding extends ViewDataBinding {
    public final TextView descriptionText;
    public final RefreshLoadMoreView recyclerView;
    // the list under the name its other callers use
    public final RefreshLoadMoreView refreshLayout;

    public LegionPreparationViewModel viewModel;

    protected ActivityPreparationLegionLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView descriptionText, RefreshLoadMoreView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionText = descriptionText;
        this.recyclerView = recyclerView;
        this.refreshLayout = recyclerView;
    }

    public abstract void setViewModel(LegionPreparationViewModel viewModel);
}
