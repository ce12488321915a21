/*
 * Defines what a treasure-box popup presenter must provide in a live room. Each lifecycle method
 * is tied to the matching androidx Lifecycle event through @OnLifecycleEvent, and setConfig hands
 * in the ThemeConfig the popup is built from.
 */
package com.galvatix.video.chat.presenter.mixedtreasurebox;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import app.payload.ThemeConfig;

public interface IMixedTreasureBoxPresenter extends IViewPresenter {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    void resume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    void pause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    void destroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    void stop();

    void setConfig(ThemeConfig config);
}
