package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.plusme.live.R;

public class ItemNewUserRecommendBindingImpl extends ItemNewUserRecommendBinding {

    public ItemNewUserRecommendBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.new_user_avatar),
                root.findViewById(R.id.new_user_name),
                root.findViewById(R.id.new_user_count),
                root.findViewById(R.id.new_user_select),
                root.findViewById(R.id.new_user_label));
        setRootTag(root);
        invalidateAll();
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
