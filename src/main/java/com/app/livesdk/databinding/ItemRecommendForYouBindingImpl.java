package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.plusme.live.R;

public class ItemRecommendForYouBindingImpl extends ItemRecommendForYouBinding {

    public ItemRecommendForYouBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.recommend_cover),
                root.findViewById(R.id.recommend_label),
                root.findViewById(R.id.recommend_count),
                root.findViewById(R.id.recommend_title),
                root.findViewById(R.id.recommend_nickname));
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
