/*
 * Contract for the watch-live panel presenter: a chat listener setter plus start, resume, pause,
 * stop and destroy, each bound to the matching lifecycle event so a registered owner drives them
 * in order.
 */
package com.galvatix.video.chat.presenter.appraise;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import presenter.ChatListener;

public interface ILMWatchLiveAppRaisePresenter extends IViewPresenter {

    /**
     * The implementation reads this listener when a hide animation ends with a request to start
     * the live.
     */
    void setListener(ChatListener listener);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
