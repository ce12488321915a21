package com.app.livesdk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.beldetia.game.newluckyturnplate.viewmodel.LuckyTurntableViewModel;

import app.roulette.LuckyTurntableView;

/**
 * Binding of the layout fragment_default_lucky_turntable_layout: the turntable, and the loading view with its background; it
 * holds the turntable's view model.
 */
public abstract class FragmentDefaultLuckyTurntableLayoutBinding extends ViewDataBinding {
    public final LuckyTurntableView turntableView;
    public final View loadingView;
    public final View loadingBackground;
    public LuckyTurntableViewModel viewModel;

    protected FragmentDefaultLuckyTurntableLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            LuckyTurntableView turntableView, View loadingView, View loadingBackground) {
        super(bindingComponent, root, localFieldCount);
        this.turntableView = turntableView;
        this.loadingView = loadingView;
        this.loadingBackground = loadingBackground;
    }

    public abstract void setViewModel(LuckyTurntableViewModel viewModel);

    public LuckyTurntableViewModel getViewModel() {
        return viewModel;
    }
}
