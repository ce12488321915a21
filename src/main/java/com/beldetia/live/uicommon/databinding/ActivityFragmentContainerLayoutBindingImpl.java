/*
 * Binds a layout with no child views by id: the constructor tags the root with this binding and
 * requests a first rebind. A view model passed in is only stored.
 */
package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.beldetia.legion.viewmodel.LegionPowerSquareActViewModel;
import com.plusme.live.R;

public class ActivityFragmentContainerLayoutBindingImpl extends ActivityFragmentContainerLayoutBinding {

    public ActivityFragmentContainerLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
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
        // The variable id is ignored; only the object's type, LegionPowerSquareActViewModel,
        // decides whether it is taken.
        if (variable instanceof LegionPowerSquareActViewModel) {
            setViewModel((LegionPowerSquareActViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LegionPowerSquareActViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports every field change as not handled, so none of them causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
