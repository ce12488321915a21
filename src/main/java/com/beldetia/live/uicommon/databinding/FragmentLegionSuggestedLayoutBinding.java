package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout FragmentLegionSuggestedLayout: a layout with no bound variables.
 */
public abstract class FragmentLegionSuggestedLayoutBinding extends ViewDataBinding {

    protected FragmentLegionSuggestedLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
