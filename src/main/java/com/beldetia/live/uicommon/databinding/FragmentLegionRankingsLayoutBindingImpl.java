package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentLegionRankingsLayoutBindingImpl extends FragmentLegionRankingsLayoutBinding {

    public FragmentLegionRankingsLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
