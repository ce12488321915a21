/*
 * Declares a presenter that applies an AILiveStyleChangeUIContent to the live view. Its start
 * through destroy methods carry OnLifecycleEvent annotations, so registering it as a lifecycle
 * observer drives them.
 */
package com.galvatix.video.chat.presenter.aichat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.AILiveStyleChangeUIContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IAIStyleChangePresenter extends IViewPresenter {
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

    void applyStyleChange(AILiveStyleChangeUIContent style);
}
