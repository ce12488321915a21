package com.app.livesdk.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Binding of the layout item_renda_bex_punish_layout. */
public abstract class ItemRendaBexPunishLayoutBinding extends ViewDataBinding {
    protected ItemRendaBexPunishLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
