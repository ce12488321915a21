package com.app.livesdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout dialog_renda_bex_select_method. */
public abstract class DialogRendaBexSelectMethodBinding extends ViewDataBinding {
    protected DialogRendaBexSelectMethodBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
