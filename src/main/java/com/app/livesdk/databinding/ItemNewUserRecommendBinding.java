package com.app.livesdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.widget.SafeImageView;

/**
 * Binding of the layout item_new_user_recommend: one recommended new user's avatar, name, count,
 * selection mark and label.
 */
public abstract class ItemNewUserRecommendBinding extends ViewDataBinding {
    public final SafeImageView avatarView;
    public final LMTextView nameText;
    public final TextView countText;
    public final ImageView selectIcon;
    public final TextView labelText;

    protected ItemNewUserRecommendBinding(Object bindingComponent, View root, int localFieldCount,
                                          SafeImageView avatarView, LMTextView nameText, TextView countText,
                                          ImageView selectIcon, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.countText = countText;
        this.selectIcon = selectIcon;
        this.labelText = labelText;
    }
}
