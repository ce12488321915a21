/*
 * Presenter contract for the host info panel of an official live room; each lifecycle callback is
 * bound to the matching androidx Lifecycle event, so a lifecycle owner observing it drives these
 * calls.
 */
package com.galvatix.video.chat.presenter.officialhost;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ILiveOfficialHostPresenter extends IViewPresenter {

    /**
     * 设置tips是否可见
     */
    void setTipsVisible(boolean visible);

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

    /**
     * Unlike setTipsVisible, this targets the whole panel rather than only the tips text.
     */
    void setVisible(boolean visible);
}
