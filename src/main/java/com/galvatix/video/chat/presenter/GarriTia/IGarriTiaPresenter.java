/*
 * Presenter contract for the lucky turnplate dialog: it adds a showing check and showTurnplate to
 * the IViewPresenter binding, and restates the lifecycle hooks with their OnLifecycleEvent
 * annotations.
 */
package com.galvatix.video.chat.presenter.GarriTia;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.presenter.IViewPresenter;

/**
 * 幸运转盘弹窗 Presenter
 */
public interface IGarriTiaPresenter extends IViewPresenter {

    /**
     * True while the turnplate dialog itself is on screen; other pages it opens are not counted.
     */
    boolean isDialogShowing();

    /**
     * 显示幸运转盘弹窗
     * @param targetInfo 目标用户信息
     */
    void showTurnplate(String turnplateId, SendGiftTargetInfo targetInfo);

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
