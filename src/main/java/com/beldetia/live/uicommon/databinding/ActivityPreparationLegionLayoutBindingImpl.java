/*
 * Binds the legion preparation layout: the constructor looks up the description text and the list
 * by id, tags the root and requests a rebind. setVariable and setViewModel only store the view
 * model, and with no expressions and no observed fields, no rebind changes a view.
 */
package com.beldetia.live.uicommon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionPreparationViewModel;
import com.plusme.live.R;

public class ActivityPreparationLegionLayoutBindingImpl extends ActivityPreparationLegionLayoutBinding {

    public ActivityPreparationLegionLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.description_text),
                (RefreshLoadMoreView) root.findViewById(R.id.recycler_view));
        // Tagging the root lets the data binding library find this binding from the view later.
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
        // Only the object's type is checked, not variableId.
        if (variable instanceof LegionPreparationViewModel) {
            setViewModel((LegionPreparationViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LegionPreparationViewModel viewModel) {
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
