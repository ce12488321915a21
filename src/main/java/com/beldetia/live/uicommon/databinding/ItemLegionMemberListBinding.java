package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemLegionMemberList: a layout with no bound variables.
 */
public abstract class ItemLegionMemberListBinding extends ViewDataBinding {

    protected ItemLegionMemberListBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
