package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.beldetia.game.newluckyturnplate.viewmodel.LuckyTurntableViewModel;
import com.plusme.live.R;

public class FragmentDefaultLuckyTurntableLayoutBindingImpl extends FragmentDefaultLuckyTurntableLayoutBinding {

    public FragmentDefaultLuckyTurntableLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.turntable_view),
                root.findViewById(R.id.loading_view),
                root.findViewById(R.id.loading_background));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(LuckyTurntableViewModel viewModel) {
        this.viewModel = viewModel;
        requestRebind();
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
        if (variable instanceof LuckyTurntableViewModel) {
            setViewModel((LuckyTurntableViewModel) variable);
            return true;
        }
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
