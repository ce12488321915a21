package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout FragmentLegionHomeDetailsLayout: a layout with no bound variables.
 */
public abstract class FragmentLegionHomeDetailsLayoutBinding extends ViewDataBinding {

    protected FragmentLegionHomeDetailsLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
