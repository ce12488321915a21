/*
 * Contract for a room presenter that loads treasure-box details, shows and dismisses their dialog,
 * and returns the last loaded detail; the lifecycle annotations let a lifecycle observer call
 * destroy, pause, resume, start and stop.
 */
package com.galvatix.video.chat.presenter.treasurebox;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import api.request.AccountRequest;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ICommonTreasureBoxPresenter extends IViewPresenter {

    void loadTreasureBoxInfo();

    void showTreasureDialog();

    void dismissDialog();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * Returns null until a load has succeeded.
     */
    AccountRequest.Detail getTreasureBoxInfo();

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
