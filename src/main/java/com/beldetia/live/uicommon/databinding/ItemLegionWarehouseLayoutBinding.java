package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemLegionWarehouseLayout: a layout with no bound variables.
 */
public abstract class ItemLegionWarehouseLayoutBinding extends ViewDataBinding {

    protected ItemLegionWarehouseLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
