/*
 * Contract for the audio room base presenter: a showText call plus start, resume, pause, stop and
 * destroy, each bound to the matching lifecycle event so a registered owner invokes them.
 */
package com.galvatix.video.chat.presenter.audiobase;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ILiveAudioBasePresenter extends IViewPresenter {

    /**
     * Takes text to show on the presenter's label.
     */
    void showText(String text);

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
