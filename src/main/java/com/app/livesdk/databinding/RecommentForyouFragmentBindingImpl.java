package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.plusme.live.R;

public class RecommentForyouFragmentBindingImpl extends RecommentForyouFragmentBinding {

    public RecommentForyouFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.recommend_refresh),
                root.findViewById(R.id.recommend_header),
                root.findViewById(R.id.recommend_action),
                root.findViewById(R.id.recommend_top_list),
                root.findViewById(R.id.recommend_empty));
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
