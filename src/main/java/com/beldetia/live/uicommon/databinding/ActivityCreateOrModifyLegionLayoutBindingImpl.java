package com.beldetia.live.uicommon.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.DataBindingComponent;
import com.beldetia.legion.viewmodel.LegionCreateOrModifyViewModel;
import com.plusme.live.R;

public class ActivityCreateOrModifyLegionLayoutBindingImpl extends ActivityCreateOrModifyLegionLayoutBinding {

    public ActivityCreateOrModifyLegionLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (View) root.findViewById(R.id.content_layout),
                (EditText) root.findViewById(R.id.name_input),
                (EditText) root.findViewById(R.id.description_input));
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
        if (variable instanceof LegionCreateOrModifyViewModel) {
            setViewModel((LegionCreateOrModifyViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LegionCreateOrModifyViewModel viewModel) {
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
