package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.beldetia.legion.viewmodel.LegionPopHomeMenuViewModel;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

/**
 * Binding of the layout PopLegionMenuLayout: its views by id and the view model it shows.
 */
public abstract class PopLegionMenuLayoutBinding extends ViewDataBinding {
    public final LMAppCompatTextView tvSecondAction;

    public LegionPopHomeMenuViewModel viewModel;

    protected PopLegionMenuLayoutBinding(Object bindingComponent, View root, int localFieldCount, LMAppCompatTextView tvSecondAction) {
        super(bindingComponent, root, localFieldCount);
        this.tvSecondAction = tvSecondAction;
    }

    public abstract void setViewModel(LegionPopHomeMenuViewModel viewModel);
}
