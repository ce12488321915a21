package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.beldetia.legion.viewmodel.LegionPowerSquareActViewModel;

/**
 * Binding of the layout ActivityFragmentContainerLayout: its views by id and the view model it shows.
 */
public abstract class ActivityFragmentContainerLayoutBinding extends ViewDataBinding {

    public LegionPowerSquareActViewModel viewModel;

    protected ActivityFragmentContainerLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(LegionPowerSquareActViewModel viewModel);
}
