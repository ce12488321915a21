package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.beldetia.game.garritia.fragment.GarriTiaResultFragment;
import com.plusme.live.R;

public class DialogResultGarriTiaBindingImpl extends DialogResultGarriTiaBinding {

    public DialogResultGarriTiaBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.garri_tia_result_image),
                root.findViewById(R.id.garri_tia_note_text),
                root.findViewById(R.id.garri_tia_title_text),
                root.findViewById(R.id.garri_tia_decoration),
                root.findViewById(R.id.garri_tia_action_button),
                root.findViewById(R.id.garri_tia_banner_image),
                root.findViewById(R.id.garri_tia_content_layout),
                root.findViewById(R.id.garri_tia_gift_container),
                root.findViewById(R.id.garri_tia_gift_list));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(GarriTiaResultFragment fragment) {
        this.fragment = fragment;
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
