/*
 * Contract for the room-level presenter: lifecycle callbacks tied to Lifecycle events, an enabled
 * flag, and two network actions.
 */
package com.galvatix.video.chat.presenter.roomlevel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import app.feed.model.FeedPage;
import app.feed.model.FeedItem;

import app.media2.ResultCallback;

public interface IRoomLevelPresenter extends IViewPresenter {
    /**
     * OnLifecycleEvent makes these methods run when a lifecycle this presenter is registered with
     * emits the matching event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    boolean isEnabled();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    /**
     * Reports an interaction with one feed item.
     */
    void reportEvent(FeedItem feedItem);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    /**
     * Sends a request for a feed page; the result goes to the given callback.
     */
    void sendRequest(FeedPage feedPage, ResultCallback resultCallback);

    void setEnabled(boolean enabled);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
