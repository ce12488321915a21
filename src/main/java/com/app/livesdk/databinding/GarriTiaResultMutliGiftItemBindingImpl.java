package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.plusme.live.R;

public class GarriTiaResultMutliGiftItemBindingImpl extends GarriTiaResultMutliGiftItemBinding {

    public GarriTiaResultMutliGiftItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.garri_tia_result_gift_image),
                root.findViewById(R.id.garri_tia_result_primary),
                root.findViewById(R.id.garri_tia_result_secondary),
                root.findViewById(R.id.garri_tia_result_gift_bg),
                root.findViewById(R.id.garri_tia_result_count),
                root.findViewById(R.id.garri_tia_result_count_bg),
                root.findViewById(R.id.garri_tia_result_tag));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setGift(GarriTiaGiftInfo gift) {
        this.gift = gift;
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
        GarriTiaGiftInfo gift = this.gift;
        if (gift == null) {
            return;
        }
        giftImage.load(gift.giftIcon, 0);
        primaryText.setText(gift.giftName);
        secondaryText.setText(gift.giftDesc);
    }
}
