/*
 * Adapts a hand-gift play configuration to the animation play adapter interface. The constructor
 * takes the gift context, wraps the config's player in a GiftAnimationHost, registers a dispatcher
 * that calls back into this adapter, and subscribes to the owner's lifecycle. On destroy it drops
 * the host's queued handler work and resets its view session.
 */
package com.tellevio.animation.jalvivel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.animation.player.AnimationListener2;
import app.gift.hand.JalviVelView;
import com.beldetia.animation.IAnimationPlayAdapter;
import jalvivel.playback.AdapterCallbackDispatcher;
import jalvivel.playback.GiftAnimationHost;
import jalvivel.playback.GiftPlayConfig;

import java.util.Objects;

public class LMJalviVelAnimationPlayAdapter implements IAnimationPlayAdapter {
    public AnimationListener2 animationHost;
    public AnimationListener2 giftContext;
    public GiftAnimationHost observerAdapter;

    public LMJalviVelAnimationPlayAdapter(GiftPlayConfig giftPlayConfig){
        Objects.requireNonNull(giftPlayConfig);
        this.giftContext = giftPlayConfig.listener;
        this.observerAdapter = new GiftAnimationHost(giftPlayConfig.player);
        this.observerAdapter.registerObserver(new AdapterCallbackDispatcher(this));
        giftPlayConfig.animation.lifecycle.addObserver(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        GiftAnimationHost host = this.observerAdapter;
        if(host != null) {
            // A null token removes every callback and message queued on this handler, so nothing
            // posted earlier runs after destroy.
            host.handler.removeCallbacksAndMessages(null);
            JalviVelView view = host.view;
            if(view != null) {
                view.resetSession();
            }
        }
    }

}
