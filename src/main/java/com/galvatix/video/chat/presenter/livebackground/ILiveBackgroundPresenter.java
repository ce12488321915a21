/*
 * Contract for a presenter that draws background images in a live room. Messages arrive through
 * onMessage and updateBackground, and suspension and visibility can be switched. The lifecycle
 * methods are declared again with @OnLifecycleEvent so that a registered lifecycle observer gets
 * ON_START through ON_DESTROY.
 */
package com.galvatix.video.chat.presenter.livebackground;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import live.background.LiveBackgroundData;

public interface ILiveBackgroundPresenter extends IViewPresenter {

    void onMessage(LiveBackgroundData liveBackgroundData);

    void updateBackground(LiveBackgroundData liveBackgroundData);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void setSuspended(boolean suspended);
    void clearBackground();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    void setVisible(boolean visible);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
