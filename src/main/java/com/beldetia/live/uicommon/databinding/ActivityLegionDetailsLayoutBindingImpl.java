package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import app.countdown.TabStripView;
import com.beldetia.legion.viewmodel.LegionDetailsViewModel;
import com.plusme.live.R;

public class ActivityLegionDetailsLayoutBindingImpl extends ActivityLegionDetailsLayoutBinding {

    public ActivityLegionDetailsLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TabStripView) root.findViewById(R.id.h),
                (ViewPager) root.findViewById(R.id.k),
                root.findViewById(R.id.anchor_view));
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
        if (variable instanceof LegionDetailsViewModel) {
            c((LegionDetailsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void c(LegionDetailsViewModel viewModel) {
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
