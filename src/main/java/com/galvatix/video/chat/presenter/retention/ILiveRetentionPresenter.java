/*
 * Declares the retention presenter for a watched live room. markExitIntent and markStayIntent
 * record intents, tryShowDialog uses them to decide on showing the retention dialog, and the
 * lifecycle annotations route start, resume, pause, stop and destroy to the matching events.
 */
package com.galvatix.video.chat.presenter.retention;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

/**
 * 主播看播挽留presenter
 */
public interface ILiveRetentionPresenter extends IViewPresenter{


    /**
     * 尝试展示挽留弹窗
     */
    boolean tryShowDialog();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * 标记已产生离开意图
     */
    void markExitIntent();

    /**
     * 标记已产生停留意图
     */
    void markStayIntent();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();
}
