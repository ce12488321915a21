package com.app.livesdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.widget.SafeImageView;

/**
 * Binding of the layout item_recommend_for_you: one recommended room's cover, its label, its
 * viewer count, title and host name.
 */
public abstract class ItemRecommendForYouBinding extends ViewDataBinding {
    public final SafeImageView coverImage;
    public final SafeImageView labelImage;
    public final TextView countText;
    public final TextView titleText;
    public final TextView nicknameText;

    protected ItemRecommendForYouBinding(Object bindingComponent, View root, int localFieldCount,
                                         SafeImageView coverImage, SafeImageView labelImage, TextView countText,
                                         TextView titleText, TextView nicknameText) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.labelImage = labelImage;
        this.countText = countText;
        this.titleText = titleText;
        this.nicknameText = nicknameText;
    }
}
