/*
 * Declares the viewer-side recommendation presenter, which checks whether the hint may show,
 * updates or dismisses it, tries an automatic show and reacts to room state. The lifecycle
 * annotations make start, resume, pause, stop and destroy run on the matching events once the
 * presenter is added as a lifecycle observer.
 */
package com.galvatix.video.chat.presenter.recommend;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

/**
 * 观众身份推荐展示presenter
 */
public interface ILiveRecommendPresenter extends IViewPresenter{


    /**
     * 观众角色弹窗是否显示
     */
    boolean canShow();

    /**
     * 关闭展示层
     */
    void dismissRecommend();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * 刷新推荐提示的展示状态
     */
    void refreshVisibility();

    void updateVisibility(boolean isDismiss);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    /**
     * 是否尝试麦位浮层自动展示
     */
    void tryAutoShow();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();


    void onRoomStateChanged(boolean isDismiss);

}
