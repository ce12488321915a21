/*
 * Contract for the fans-group presenter: it takes a listener and an EventRecord. It also
 * redeclares the IViewPresenter lifecycle methods with @OnLifecycleEvent, so an observing
 * Lifecycle calls destroy, pause, resume, start and stop on the matching events.
 */
package com.galvatix.video.chat.welvilio.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import app.payload.EventRecord;

public interface ILiveWelviLioPresenter extends IViewPresenter {

    void setListener(LiveWelviLioPresenter.LiveWelviLioListener listener);

    void setData(EventRecord data);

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
