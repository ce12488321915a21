package com.app.livesdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout garri_tia_fipper_view. */
public abstract class GarriTiaFipperViewBinding extends ViewDataBinding {
    protected GarriTiaFipperViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
