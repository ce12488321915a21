package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout FragmentPowerSquareLayout: a layout with no bound variables.
 */
public abstract class FragmentPowerSquareLayoutBinding extends ViewDataBinding {

    protected FragmentPowerSquareLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
