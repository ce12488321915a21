package com.app.livesdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

import app.widget.RemoteImageView;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;

/** Binding of the layout garri_tia_result_single_gift_item: the views its adapter reaches by name. */
public abstract class GarriTiaResultSingleGiftItemBinding extends ViewDataBinding {
    public final RemoteImageView giftImage;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final View giftBg;
    public final TextView countText;
    public final View countBg;
    public final RemoteImageView tagImage;
    public GarriTiaGiftInfo gift;

    protected GarriTiaResultSingleGiftItemBinding(Object bindingComponent, View root, int localFieldCount, RemoteImageView giftImage, TextView primaryText, TextView secondaryText, View giftBg, TextView countText, View countBg, RemoteImageView tagImage) {
        super(bindingComponent, root, localFieldCount);
        this.giftImage = giftImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.giftBg = giftBg;
        this.countText = countText;
        this.countBg = countBg;
        this.tagImage = tagImage;
    }

    public abstract void setGift(GarriTiaGiftInfo gift);

    public GarriTiaGiftInfo getGift() {
        return gift;
    }
}
