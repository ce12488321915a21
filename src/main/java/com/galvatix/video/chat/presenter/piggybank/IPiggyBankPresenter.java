/*
 * Presenter contract for the piggy-bank widget. It adds showPiggyBank and ties each IViewPresenter
 * lifecycle method to the matching Lifecycle event through @OnLifecycleEvent.
 */
package com.galvatix.video.chat.presenter.piggybank;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.config4.RemoteConfig;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IPiggyBankPresenter extends IViewPresenter {

    /**
     * lv is the level checked against the presenter's minimum before anything is shown.
     */
    void showPiggyBank(RemoteConfig piggyBank, int lv);

    /**
     * The annotations make an observing Lifecycle call these methods itself on the matching
     * events.
     */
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
