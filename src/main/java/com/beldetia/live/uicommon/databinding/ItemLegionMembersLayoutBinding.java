package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemLegionMembersLayout: a layout with no bound variables.
 */
public abstract class ItemLegionMembersLayoutBinding extends ViewDataBinding {

    protected ItemLegionMembersLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
