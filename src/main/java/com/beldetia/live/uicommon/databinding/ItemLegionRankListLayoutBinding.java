package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemLegionRankListLayout: a layout with no bound variables.
 */
public abstract class ItemLegionRankListLayoutBinding extends ViewDataBinding {

    protected ItemLegionRankListLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
