package com.app.livesdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout layout_turnplate_view. */
public abstract class LayoutTurnplateViewBinding extends ViewDataBinding {
    protected LayoutTurnplateViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
