package com.beldetia.live.uicommon.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout ItemRecommendationListLayout: a layout with no bound variables.
 */
public abstract class ItemRecommendationListLayoutBinding extends ViewDataBinding {

    protected ItemRecommendationListLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
