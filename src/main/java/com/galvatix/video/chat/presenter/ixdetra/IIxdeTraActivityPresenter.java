/*
 * Declares a presenter that shows a count parsed from JSON. Its destroy, pause, resume, start and
 * stop methods carry lifecycle annotations, so a lifecycle owner observing an implementation calls
 * them on the matching events.
 */
package com.galvatix.video.chat.presenter.ixdetra;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IIxdeTraActivityPresenter extends IViewPresenter {
    /**
     * Takes a JSON string whose single integer field is the count to display.
     */
    void updateCount(String jsonStr);
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
