package com.app.livesdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout fragment_garri_tia_h5. */
public abstract class FragmentGarriTiaH5Binding extends ViewDataBinding {
    protected FragmentGarriTiaH5Binding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
