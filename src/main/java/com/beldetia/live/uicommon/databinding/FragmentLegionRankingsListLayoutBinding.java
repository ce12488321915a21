package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout FragmentLegionRankingsListLayout: a layout with no bound variables.
 */
public abstract class FragmentLegionRankingsListLayoutBinding extends ViewDataBinding {

    protected FragmentLegionRankingsListLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
