package com.app.livesdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout garri_tia_send_view. */
public abstract class GarriTiaSendViewBinding extends ViewDataBinding {
    protected GarriTiaSendViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
