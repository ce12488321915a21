/*
 * Binds the legion search layout: the constructor finds the content layout, the list and the
 * search box by id, tags the root and schedules a rebind. The view model comes in through
 * setVariable or setViewModel and is only stored, since the binding has no expressions to apply to
 * the views.
 */
package com.beldetia.live.uicommon.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.DataBindingComponent;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionSearchViewModel;
import com.plusme.live.R;

public class ActivityLegionSearchLayoutBindingImpl extends ActivityLegionSearchLayoutBinding {

    public ActivityLegionSearchLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Each lookup yields null if its id is absent from the inflated layout, and a view of the
        // wrong type throws ClassCastException before the binding exists.
        super(bindingComponent, root, 0,
                (View) root.findViewById(R.id.content_layout),
                (RefreshLoadMoreView) root.findViewById(R.id.recycler_view),
                (EditText) root.findViewById(R.id.search_input));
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
        if (variable instanceof LegionSearchViewModel) {
            setViewModel((LegionSearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LegionSearchViewModel viewModel) {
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
