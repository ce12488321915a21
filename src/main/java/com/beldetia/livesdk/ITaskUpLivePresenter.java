/*
 * Presenter for a live task panel, with five lifecycle methods bound to androidx Lifecycle events
 * and calls to show, hide, refresh and report tasks.
 */
package com.beldetia.livesdk;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ITaskUpLivePresenter extends IViewPresenter {
    /**
     * The OnLifecycleEvent annotations make an observed Lifecycle call these methods once the
     * presenter is added as its observer.
     */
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


    void showTaskPanel();

    void hideTaskPanel();

    void refreshTaskList();

    void reportTaskResult(int taskId, String jsonData);
}
