package com.app.livesdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

import app.widget.RemoteImageView;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;

/** Binding of the layout garri_tia_gift_item: the views its adapter reaches by name. */
public abstract class GarriTiaGiftItemBinding extends ViewDataBinding {
    public final RemoteImageView giftImage;
    public final TextView nameText;
    public GarriTiaGiftInfo gift;

    protected GarriTiaGiftItemBinding(Object bindingComponent, View root, int localFieldCount, RemoteImageView giftImage, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.giftImage = giftImage;
        this.nameText = nameText;
    }

    public abstract void setGift(GarriTiaGiftInfo gift);

    public GarriTiaGiftInfo getGift() {
        return gift;
    }
}
