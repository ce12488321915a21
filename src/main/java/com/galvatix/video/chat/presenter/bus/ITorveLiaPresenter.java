/*
 * Defines the presenter contract for a live room's bus panel: a main-thread state update that
 * carries a sequence number, a way to open the boarding dialog, and lifecycle callbacks tied to
 * Android Lifecycle events.
 */
package com.galvatix.video.chat.presenter.bus;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import app.torvelia.TorveLiaInfo;

public interface ITorveLiaPresenter extends IViewPresenter {
    @MainThread
    public void updateBusState(TorveLiaInfo busInfo,int sequence);

    public void showBoardingDialog();

    /**
     * When this presenter is registered with a Lifecycle, these annotations call each method on
     * its matching event.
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
