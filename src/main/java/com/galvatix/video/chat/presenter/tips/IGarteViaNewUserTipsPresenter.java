/*
 * Contract for a presenter that counts distinct users: reset clears them and addRechargeUser adds
 * one id. The lifecycle methods carry annotations so that an observer registered with a Lifecycle
 * gets pause, resume, start, stop and destroy calls.
 */
package com.galvatix.video.chat.presenter.tips;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IPageLifecycle;

/**
 * 首充用户提醒事宜 Presenter
 */
public interface IGarteViaNewUserTipsPresenter extends IPageLifecycle {

    /**
     * 重置
     */
    void reset();

    /**
     * 加入一个首充用户
     *
     * @param id 用户id
     */
    void addRechargeUser(String id);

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
     * Bound to ON_DESTROY, so releasing state happens when the owner's lifecycle is destroyed.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
