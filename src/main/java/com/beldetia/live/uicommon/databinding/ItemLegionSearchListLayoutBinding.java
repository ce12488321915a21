package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemLegionSearchListLayout: a layout with no bound variables.
 */
public abstract class ItemLegionSearchListLayoutBinding extends ViewDataBinding {

    protected ItemLegionSearchListLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
