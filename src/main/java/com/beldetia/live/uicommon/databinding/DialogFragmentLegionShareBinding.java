package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout DialogFragmentLegionShare: a layout with no bound variables.
 */
public abstract class DialogFragmentLegionShareBinding extends ViewDataBinding {

    protected DialogFragmentLegionShareBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
