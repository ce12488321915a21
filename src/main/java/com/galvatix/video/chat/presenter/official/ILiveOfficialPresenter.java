/*
 * Defines the presenter for a live room's official channel. It joins view-presenter duties and
 * call-event callbacks with requests for a chat match and follow state, plus control of the popup
 * and the info dialog. The lifecycle annotations let a lifecycle owner that observes the presenter
 * call start, resume, pause, stop and destroy at the matching events.
 */
package com.galvatix.video.chat.presenter.official;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import app.official.call.CallEventListener;

public interface ILiveOfficialPresenter extends IViewPresenter, CallEventListener {
    void sendChatMessage(String matchId, boolean fullScreen, boolean useMatchName);

    void requestFollowState();

    /**
     * Runs when the observed owner reaches ON_DESTROY, after which the presenter should do no more
     * work.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void dismissPopup();

    void showInfoDialog();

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
