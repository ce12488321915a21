/*
 * Declares the contract for the gold card presenter: show the card, start a countdown from a
 * contribute flag and a remaining time, and lifecycle hooks that a lifecycle observer registration
 * invokes on the matching events.
 */
package com.galvatix.video.chat.presenter.goldcard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IGoldCardPresenter extends IViewPresenter {

    void show();

    /**
     * The implementation treats remaining as seconds and multiplies it by 1000 before starting the
     * timer.
     */
    void startCountdown(int goldCardContribute, int remaining);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
