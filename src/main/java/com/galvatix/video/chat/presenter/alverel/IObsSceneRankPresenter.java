/*
 * Declares a presenter contract whose lifecycle methods carry OnLifecycleEvent tags, plus calls
 * that load rank data, set follow state, display mode, top margin and retry count, and slide the
 * panel.
 */
package com.galvatix.video.chat.presenter.alverel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IObsSceneRankPresenter extends IViewPresenter {

    /**
     * When an implementation is added as an observer of a Lifecycle, each tagged method runs on
     * its matching event, so callers need not invoke start, resume, pause, stop or destroy by
     * hand.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void loadRankData();
    void setFollowState(boolean followed, String anchorId);
    void requestRankAction();
    void setDisplayMode(int mode);
    void setTopMargin(int topMargin);
    void slidePanel(boolean show);
    /** How often the room retries its connection. */
    void setRetryCount(int retryCount);
}
