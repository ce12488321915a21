package com.galvatix.video.chat.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.view2.LiveRoomView;

public interface IViewPresenter extends IPageLifecycle {
    /**
     * 将视图绑定到{@code hostView}.
     */
    boolean bindView(@NonNull View view, LiveRoomView hostView);

    /**
     * A presenter that does not handle the back key leaves it to the page.
     */
    default boolean onBackPressed(boolean lifecycle) {
        return false;
    }

    /**
     * 释放当前{@link View}所有的资源; by default that is what destroy does.
     */
    default void release() {
        destroy();
    }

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
