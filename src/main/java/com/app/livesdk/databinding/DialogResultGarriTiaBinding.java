package com.app.livesdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;
import com.beldetia.game.garritia.fragment.GarriTiaResultFragment;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

/** Binding of the layout dialog_result_garri_tia: the views its dialog reaches by name. */
public abstract class DialogResultGarriTiaBinding extends ViewDataBinding {
    public final ImageView resultImage;
    public final LMAppCompatTextView noteText;
    public final TextView titleText;
    public final View decorationView;
    public final TextView actionButton;
    public final RetryImageView bannerImage;
    public final View contentLayout;
    public final View giftContainer;
    public final RecyclerView giftRecyclerView;
    public GarriTiaResultFragment fragment;

    protected DialogResultGarriTiaBinding(Object bindingComponent, View root, int localFieldCount, ImageView resultImage, LMAppCompatTextView noteText, TextView titleText, View decorationView, TextView actionButton, RetryImageView bannerImage, View contentLayout, View giftContainer, RecyclerView giftRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.resultImage = resultImage;
        this.noteText = noteText;
        this.titleText = titleText;
        this.decorationView = decorationView;
        this.actionButton = actionButton;
        this.bannerImage = bannerImage;
        this.contentLayout = contentLayout;
        this.giftContainer = giftContainer;
        this.giftRecyclerView = giftRecyclerView;
    }

    public abstract void setFragment(GarriTiaResultFragment fragment);

    public GarriTiaResultFragment getFragment() {
        return fragment;
    }
}
