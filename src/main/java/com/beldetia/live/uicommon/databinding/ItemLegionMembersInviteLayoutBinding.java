package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemLegionMembersInviteLayout: a layout with no bound variables.
 */
public abstract class ItemLegionMembersInviteLayoutBinding extends ViewDataBinding {

    protected ItemLegionMembersInviteLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
