/*
 * Binds the legion members list layout: the constructor finds the refresh view and schedules a
 * rebind, and setVariable or setViewModel hands in the view model. There are no observed fields
 * and no expressions, so a rebind writes nothing to the views; the view model just waits in its
 * field for code that reads it.
 */
package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionMembersViewModel;
import com.plusme.live.R;

public class ActivityLegionMembersListLayoutBindingImpl extends ActivityLegionMembersListLayoutBinding {

    public ActivityLegionMembersListLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (RefreshLoadMoreView) root.findViewById(R.id.refresh_view));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Matches on the object's type alone, so any variableId paired with a
        // LegionMembersViewModel sets it. Any other object, null included, returns false.
        if (variable instanceof LegionMembersViewModel) {
            setViewModel((LegionMembersViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LegionMembersViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
