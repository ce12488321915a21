package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import app.ui.visibility.VisibilityLayout;
import app.widget.RefreshLoadMoreView;
import com.beldetia.legion.viewmodel.LegionWarehouseViewModel;
import com.plusme.live.R;

public class ActivityWarehouseLegionLayoutBindingImpl extends ActivityWarehouseLegionLayoutBinding {

    public ActivityWarehouseLegionLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (RefreshLoadMoreView) root.findViewById(R.id.recycler_view),
                (VisibilityLayout) root.findViewById(R.id.empty_view));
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
        if (variable instanceof LegionWarehouseViewModel) {
            setViewModel((LegionWarehouseViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LegionWarehouseViewModel viewModel) {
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
