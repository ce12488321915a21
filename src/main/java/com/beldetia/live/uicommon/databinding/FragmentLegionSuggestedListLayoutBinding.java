package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout FragmentLegionSuggestedListLayout: a layout with no bound variables.
 */
public abstract class FragmentLegionSuggestedListLayoutBinding extends ViewDataBinding {

    protected FragmentLegionSuggestedListLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
