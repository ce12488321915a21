package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemPreparationLegionListLayout: a layout with no bound variables.
 */
public abstract class ItemPreparationLegionListLayoutBinding extends ViewDataBinding {

    protected ItemPreparationLegionListLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
