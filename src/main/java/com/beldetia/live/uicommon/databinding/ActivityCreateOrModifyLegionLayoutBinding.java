package com.beldetia.live.uicommon.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import com.beldetia.legion.viewmodel.LegionCreateOrModifyViewModel;

/**
 * Binding of the layout ActivityCreateOrModifyLegionLayout: its views by id and the view model it shows.
 */
public abstract class ActivityCreateOrModifyLegionLayoutBinding extends ViewDataBinding {
    public final View contentLayout;
    public final EditText nameInput;
    public final EditText descriptionInput;

    public LegionCreateOrModifyViewModel viewModel;

    protected ActivityCreateOrModifyLegionLayoutBinding(Object bindingComponent, View root, int localFieldCount, View contentLayout, EditText nameInput, EditText descriptionInput) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.nameInput = nameInput;
        this.descriptionInput = descriptionInput;
    }

    public abstract void setViewModel(LegionCreateOrModifyViewModel viewModel);
}
