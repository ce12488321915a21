package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ListLoadMoreLayout: a layout with no bound variables.
 */
public abstract class ListLoadMoreLayoutBinding extends ViewDataBinding {

    protected ListLoadMoreLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
