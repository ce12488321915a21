package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout FragmentLegionRankingsLayout: a layout with no bound variables.
 */
public abstract class FragmentLegionRankingsLayoutBinding extends ViewDataBinding {

    protected FragmentLegionRankingsLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
