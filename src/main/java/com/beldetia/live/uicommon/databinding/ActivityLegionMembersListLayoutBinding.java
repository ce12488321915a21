/*
 * Abstract binding base that keeps the layout's RefreshLoadMoreView as a final field set by the
 * subclass constructor, plus a view model field and an abstract setViewModel for subclasses.
 */
package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionMembersViewModel;

/**
 * Binding of the layout ActivityLegionMembersListLayout: its views by id and the view model it shows.
 */
public abstract class ActivityLegionMembersListLayoutBinding extends ViewDataBinding {
    public final RefreshLoadMoreView refreshView;

    public LegionMembersViewModel viewModel;

    protected ActivityLegionMembersListLayoutBinding(Object bindingComponent, View root, int localFieldCount, RefreshLoadMoreView refreshView) {
        super(bindingComponent, root, localFieldCount);
        this.refreshView = refreshView;
    }

    public abstract void setViewModel(LegionMembersViewModel viewModel);
}
