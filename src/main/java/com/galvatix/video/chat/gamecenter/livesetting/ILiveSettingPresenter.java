/*
 * Presenter contract for the live settings panel. It repeats the IViewPresenter lifecycle methods
 * only to attach lifecycle annotations, so an observer gets each event routed to them, and it adds
 * the call that opens the settings dialog.
 */
package com.galvatix.video.chat.gamecenter.livesetting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ILiveSettingPresenter extends IViewPresenter {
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

    void showSettingsDialog();
}
