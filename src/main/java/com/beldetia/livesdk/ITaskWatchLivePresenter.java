/*
 * Presenter for the watching side, with the same five methods driven by an observed androidx
 * Lifecycle, plus a call that shows the watch overlay.
 */
package com.beldetia.livesdk;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ITaskWatchLivePresenter extends IViewPresenter {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
    void showWatchOverlay();
}
