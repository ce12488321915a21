/*
 * Defines what a room-level presenter must provide: hooks for refreshing and for a level-up, a
 * setter for the room type, and two display actions. As in the treasure-box presenter, each
 * lifecycle method is tied to its androidx Lifecycle event through @OnLifecycleEvent.
 */
package com.galvatix.video.chat.presenter.nineroomtype;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface INineRoomLevelPresenter extends IViewPresenter{

    void refreshLevel();

    void onLevelUp();

    void setRoomType(String roomType);

    void showRoomInfo();

    void showLevelInfo();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    void resume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    void pause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    void destroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    void stop();


}
