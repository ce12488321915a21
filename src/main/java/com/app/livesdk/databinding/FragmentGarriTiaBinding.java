package com.app.livesdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout fragment_garri_tia. */
public abstract class FragmentGarriTiaBinding extends ViewDataBinding {
    protected FragmentGarriTiaBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
